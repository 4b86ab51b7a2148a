package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.ysdk.SignIns;
import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.standin.ChannelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QqSignInTest {
    private static final String OPEN_ID = "A1B2C3D4E5F6A7B8C9D0E1F2A3B4C5D6";

    static ChannelServer.Request lastRequest(String path) throws Exception {
        ChannelServer.Request last = null;
        for (ChannelServer.Request request : YsdkStarter.server().requests) {
            if (request.path.equals(path)) {
                last = request;
            }
        }
        return last;
    }

    @Test
    public void withoutQqTheLoginFailsAsNotInstalled() throws Exception {
        YsdkStarter.start();
        SignIns.Listener game = SignIns.Listener.set();

        YSDKApi.login(ePlatform.QQ);

        UserLoginRet ret = game.login(1);
        assertEquals(1, ret.ret);
        assertEquals(1004, ret.flag);
        assertEquals(ePlatform.QQ.val(), ret.platform);
    }

    @Test
    public void qqsAnswerIsCheckedByTheServerKeptAndCheckedAgainAtTheNextStart() throws Exception {
        YsdkStarter.start();
        SignIns.Listener game = SignIns.Listener.set();

        SignIns.qqAnswers(OPEN_ID, "qq-access", "qq-pay");

        UserLoginRet ret = game.login(1);
        assertEquals(0, ret.ret);
        assertEquals(OPEN_ID, ret.open_id);
        assertEquals("qq_m_00000000", ret.pf);
        assertEquals(UserLoginRet.USER_TYPE_NEW, ret.getUserType());
        assertEquals("qq-pay", lastRequest("/auth/qq_check_token").param("pay_token"));
        YSDKApi.queryUserInfo(ePlatform.QQ, game);
        assertEquals("QQ user C5D6", game.relation(1).persons.firstElement().nickName);

        YsdkStarter.start();
        game = SignIns.Listener.set();
        UserLoginRet record = new UserLoginRet();
        assertEquals(ePlatform.QQ.val(), YSDKApi.getLoginRecord(record));
        assertEquals("qq-access", record.getAccessToken());
        YSDKApi.autoLogin();
        ret = game.login(1);
        assertEquals(0, ret.ret);
        assertEquals(UserLoginRet.LOGIN_TYPE_AUTO, ret.getLoginType());
        assertEquals(UserLoginRet.USER_TYPE_OLD, ret.getUserType());
    }

    @Test
    public void aCancelledOrRefusedQqLoginFails() throws Exception {
        YsdkStarter.start();
        SignIns.Listener game = SignIns.Listener.set();

        YSDKApi.onActivityResult(11101, Activity.RESULT_CANCELED, null);
        SignIns.qqAnswers(OPEN_ID, "qq-access", "");

        assertEquals(1001, game.login(1).flag);
        // the server refuses tokens without a pay token; QQ's failure reaches the game as 1002
        assertEquals(1002, game.login(2).flag);
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals(3100, record.flag);
    }

    @Test
    public void inACloudGameTheResultIsReportedToTheClient() throws Exception {
        System.setProperty("cgsdk.cloud_env", "true");
        try {
            YsdkStarter.start();
            SignIns.Listener game = SignIns.Listener.set();

            YSDKApi.login(ePlatform.QQ);

            assertEquals(1004, game.login(1).flag);
            boolean reported = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CgSdk")) {
                String event = item.msg.startsWith("game event ") ? HexUtils2.hexToString(item.msg.substring(11)) : "";
                reported |= event.contains("YSDK_LOGIN_RESULT_EVENT") && event.contains("\\\"flag\\\":1004");
            }
            assertTrue(reported);
        } finally {
            System.clearProperty("cgsdk.cloud_env");
        }
    }
}
