package com.tencent.ysdk.shell;

import static com.tencent.ysdk.shell.QqSignInTest.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.Base64;

import com.tencent.ysdk.SignIns;
import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;

/** The game inside a cloud-gaming client: the client's sign-in, its events and the phone one-tap. */
@RunWith(RobolectricTestRunner.class)
public class CloudGameLoginTest {

    @After
    public void leaveTheCloud() {
        System.clearProperty("cgsdk.cloud_env");
        System.clearProperty("cgsdk.login");
        System.clearProperty("phone.line");
    }

    /** Starts the SDK inside the cloud client, where launchInfo's user has signed in (or none). */
    private static SignIns.Listener startInTheCloud(boolean cloud, JSONObject launchInfo) throws Exception {
        System.setProperty("cgsdk.cloud_env", String.valueOf(cloud));
        if (launchInfo != null) {
            System.setProperty("cgsdk.login", launchInfo.toString());
        }
        YsdkStarter.start();
        return SignIns.Listener.set();
    }

    private static JSONObject launch(int loginMode, int loginChannel) throws Exception {
        return new JSONObject().put("loginMode", loginMode).put("loginChannel", loginChannel);
    }

    /** The client tells the game an event, its data as hex JSON. */
    private static void clientSends(String eventType, JSONObject data) throws Exception {
        FreeLoginUserModule module = (FreeLoginUserModule) ModuleManager.getInstance().getModule("user_free_login");
        module.cgEventListener.onClientEvent(new JSONObject().put("eventType", eventType)
                .put("data", HexUtils2.stringToHex(data.toString())).toString());
    }

    /** The data of the last event of this type that the game sent the client, or null. */
    private static JSONObject sentToClient(String eventType) throws Exception {
        JSONObject found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CgSdk")) {
            if (item.msg.startsWith("game event ")) {
                JSONObject event = new JSONObject(HexUtils2.hexToString(item.msg.substring(11)));
                if (eventType.equals(event.getString("eventType"))) {
                    found = new JSONObject(event.getString("data"));
                }
            }
        }
        return found;
    }

    @Test
    public void theClientsQqSignInEndsInTheListenerAndItsCodeWorksOnce() throws Exception {
        SignIns.Listener game = startInTheCloud(true, launch(5, 0).put("cloudProxyCode", "qq-code-1"));

        YSDKApi.login(ePlatform.QQ);

        UserLoginRet ret = game.login(1);
        assertEquals(0, ret.ret);
        assertEquals(ePlatform.QQ.val(), ret.platform);
        assertEquals("qq-code-1", lastRequest("/cmd/QQCodeLogin").param("loginCode"));
        assertEquals(ret.open_id, lastRequest("/auth/qq_check_token").param("openid"));
        YsdkStarter.await(() -> YsdkStarter.logged("CgSdk", HexUtils2.stringToHex("{\"eventType\":\"YSDK_LOGIN_RESULT_EVENT\"")));
        assertEquals(ret.open_id, sentToClient("YSDK_LOGIN_RESULT_EVENT").getString("openId"));

        YSDKApi.login(ePlatform.QQ);
        ret = game.login(2);
        assertEquals(1, ret.ret);
        assertEquals(1002, ret.flag);
        assertEquals("qq code login fail", ret.msg);
    }

    @Test
    public void aLaunchsTokensOrWeChatCodeSignInWithoutTheQqCode() throws Exception {
        SignIns.Listener game = startInTheCloud(true, launch(3, 0).put("cloudUserID", "C0FFEE")
                .put("cloudToken", "qq-access").put("cloudPayToken", "qq-pay"));

        YSDKApi.login(ePlatform.QQ);

        assertEquals(0, game.login(1).ret);
        assertEquals("qq-pay", lastRequest("/auth/qq_check_token").param("pay_token"));
        UserLoginRet record = new UserLoginRet();
        assertEquals(ePlatform.QQ.val(), YSDKApi.getLoginRecord(record));
        assertEquals("C0FFEE", record.open_id);
        assertTrue(record.getTokenByType(1).expiration > System.currentTimeMillis() / 1000);

        clientSends("CG_YSDK_FREE_LOGIN_EVENT", launch(5, 1).put("cloudToken", "wx-code"));
        UserLoginRet wx = game.login(2);
        assertEquals(0, wx.ret);
        assertEquals(ePlatform.WX.val(), wx.platform);
        assertEquals("wx-code", lastRequest("/auth/wx_code_login").param("code"));
    }

    @Test
    public void aLaunchOnAnotherPlatformFails() throws Exception {
        SignIns.Listener game = startInTheCloud(true, null);

        clientSends("CG_YSDK_FREE_LOGIN_EVENT", launch(3, 2).put("cloudUserID", "C0FFEE").put("cloudToken", "t"));

        UserLoginRet ret = game.login(1);
        assertEquals(-1, ret.ret);
        assertEquals(3104, ret.flag);
        assertEquals("no support this platform:none", ret.msg);
    }

    @Test
    public void theSdkGreetsTheClientAndItsInitEventChecksForOkhttp() throws Exception {
        startInTheCloud(true, null);
        assertEquals(YSDKCore.getInstance().getSdkVersion(), sentToClient("YSDK_CG_INIT_RESULT_EVENT").getString("sdkVersion"));

        clientSends("CG_INIT_YSDK_EVENT", new JSONObject().put("loginMode", 5).put("isDynamicLoadOkhttp", 1));

        // okhttp isn't in the app, nor its dex in the cache: 103116
        YsdkStarter.await(() -> YsdkStarter.logged("YSDK_REPORT", "YSDK_Cloud_Init_Event 103116"));
    }

    @Test
    public void outsideACloudEnvironmentTheClientTakesNothingOver() throws Exception {
        SignIns.Listener game = startInTheCloud(false, launch(5, 0).put("cloudProxyCode", "qq-code-2"));

        YSDKApi.login(ePlatform.QQ);
        clientSends("CG_INIT_YSDK_EVENT", new JSONObject().put("loginMode", 5).put("isDynamicLoadOkhttp", 1));

        assertEquals(1004, game.login(1).flag);
        assertNull(lastRequest("/cmd/QQCodeLogin"));
        Thread.sleep(200);
        assertFalse(YsdkStarter.logged("YSDK_REPORT", "YSDK_Cloud_Init_Event"));
    }

    @Test
    public void phoneOneTapTakesTheGatewayTokensThatTheClientFetched() throws Exception {
        SignIns.Listener game = startInTheCloud(true, null);
        YSDKApi.login(ePlatform.Phone);
        YsdkStarter.await(() -> YsdkStarter.logged("CgSdk",
                HexUtils2.stringToHex("{\"eventType\":\"YSDK_PHONE_OAUTH_LOGIN_GET_TOKEN_LIST_EVENT\"")));

        // the client asks each gateway over its device's cellular line
        System.setProperty("phone.line", "13912345678");
        JSONObject asked = sentToClient("YSDK_PHONE_OAUTH_LOGIN_GET_TOKEN_LIST_EVENT");
        JSONArray urls = asked.getJSONArray("ysdkPhoneGwUrlList");
        JSONArray tokens = new JSONArray();
        for (int i = 0; i < urls.length(); i++) {
            try (InputStream in = new URL(urls.getJSONObject(i).getString("url")).openStream()) {
                tokens.put(new JSONObject().put("data", Base64.encodeToString(in.readAllBytes(), Base64.NO_WRAP))
                        .put("channel", urls.getJSONObject(i).getInt("channel")).toString());
            }
        }
        clientSends("CG_YSDK_PHONE_OAUTH_LOGIN_EVENT", new JSONObject().put("supportPhoneOauthLogin", 1)
                .put("tokenList", tokens.toString()).put("msgId", asked.getString("ysdkMsgId")));
        YsdkStarter.await(() -> ShadowDialog.getLatestDialog() instanceof PhoneAuthLoginDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_login_checkbox")).performClick();
        dialog.findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_auth_login")).performClick();

        UserLoginRet ret = game.login(1);
        assertEquals(0, ret.ret);
        assertEquals(ePlatform.Phone.val(), ret.platform);
        assertEquals("9", lastRequest("/phone/login").param("type"));
    }
}
