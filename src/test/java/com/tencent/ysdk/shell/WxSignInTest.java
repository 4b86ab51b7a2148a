package com.tencent.ysdk.shell;

import static com.tencent.ysdk.shell.QqSignInTest.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.tencent.tmgp.sonicboom.tencent.wxapi.WXEntryActivity;
import com.tencent.ysdk.SignIns;
import com.tencent.ysdk.WeChatQrLogin;
import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.impl.wx.qrcode.QRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeChatQrLogin.class, instrumentedPackages = "com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory")
public class WxSignInTest {

    /** WeChat hands its answer to the app's WX entry activity, then the game's activity resumes. */
    static void wechatAnswers(Activity game, int errCode, String code) {
        Robolectric.buildActivity(WXEntryActivity.class, SignIns.wechatAnswer(errCode, code)).create();
        YSDKApi.onResume(game);
    }

    @Test
    public void withoutWeChatTheQrScreenStartsWeChatsQrLoginWithTheServersParameters() throws Exception {
        WeChatQrLogin.started = null;
        Activity game = YsdkStarter.start();
        SignIns.Listener listener = SignIns.Listener.set();

        YSDKApi.login(ePlatform.WX);
        YsdkStarter.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        QRActivity qr = Robolectric.buildActivity(QRActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        YsdkStarter.await(() -> WeChatQrLogin.started != null);

        assertEquals("wx0000000000000000", lastRequest("/auth/wx_qrcode_param").param("wx_appid"));
        assertEquals("wx0000000000000000", WeChatQrLogin.started[0]);
        assertEquals(40, WeChatQrLogin.started[4].length());
        assertEquals(View.VISIBLE, qr.findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_loadingIm")).getVisibility());
        assertTrue(listener.logins.isEmpty());
        // back cancels the QR-code login, which WeChat's answer codes call a denial
        qr.onBackPressed();
        YSDKApi.onResume(game);
        assertEquals(2003, listener.login(1).flag);
    }

    @Test
    public void wechatsCodeSignsInIsKeptAndCheckedAgainAtTheNextStart() throws Exception {
        Activity game = YsdkStarter.start();
        SignIns.Listener listener = SignIns.Listener.set();

        wechatAnswers(game, 0, "wx-code-1");

        UserLoginRet ret = listener.login(1);
        assertEquals(0, ret.ret);
        assertEquals(ePlatform.WX.val(), ret.platform);
        assertEquals("wx-code-1", lastRequest("/auth/wx_code_login").param("code"));
        assertEquals(3302, listener.wakeups.get(0).flag);
        String openId = ret.open_id;

        game = YsdkStarter.start();
        listener = SignIns.Listener.set();
        UserLoginRet record = new UserLoginRet();
        assertEquals(ePlatform.WX.val(), YSDKApi.getLoginRecord(record));
        assertEquals(ret.getAccessToken(), record.getAccessToken());
        YSDKApi.autoLogin();
        ret = listener.login(1);
        assertEquals(0, ret.ret);
        assertEquals(openId, ret.open_id);
        assertEquals(UserLoginRet.LOGIN_TYPE_AUTO, ret.getLoginType());
        assertEquals("1", lastRequest("/auth/wx_check_token").param("check_token"));
    }

    @Test
    public void aDueAccessTokenIsRefreshedAtTheStartAndTheUserInfoIsKept() throws Exception {
        Activity game = YsdkStarter.start();
        SignIns.Listener listener = SignIns.Listener.set();
        wechatAnswers(game, 0, "wx-code-2");
        String accessToken = listener.login(1).getAccessToken();
        WxUserLoginRet stored = WxUserTableModel.queryLatestLoginRet();
        stored.accessTokenExpire = System.currentTimeMillis() / 1000;
        WxUserTableModel.saveLoginRet(stored);

        YsdkStarter.start();
        UserLoginRet record = new UserLoginRet();
        YsdkStarter.await(() -> YSDKApi.getLoginRecord(record) == ePlatform.WX.val() && record.ret == 0);

        assertEquals("0", lastRequest("/auth/wx_check_token").param("check_token"));
        assertNotEquals(accessToken, WxUserTableModel.queryLatestLoginRet().accessToken);
        listener = SignIns.Listener.set();
        YSDKApi.queryUserInfo(ePlatform.WX, listener);
        String nickName = listener.relation(1).persons.firstElement().nickName;
        assertEquals("WeChat user " + record.open_id.substring(24), nickName);
        assertEquals(nickName, WxUserTableModel.queryPersonInfo(record.open_id).nickName);
    }

    @Test
    public void aCancelledOrUsedCodeFails() throws Exception {
        Activity game = YsdkStarter.start();
        SignIns.Listener listener = SignIns.Listener.set();

        wechatAnswers(game, -2, "");
        assertEquals(2002, listener.login(1).flag);
        wechatAnswers(game, 0, "wx-code-3");
        assertEquals(0, listener.login(2).ret);
        wechatAnswers(game, 0, "wx-code-3");
        // the server refuses a code that was used
        assertEquals(2004, listener.login(3).flag);
    }

    @Test
    public void aSignedInUserIsCheckedAgainEveryHalfHourUntilLogout() throws Exception {
        Activity game = YsdkStarter.start();
        SignIns.Listener listener = SignIns.Listener.set();
        wechatAnswers(game, 0, "wx-code-4");
        listener.login(1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));

        UserLoginRet ret = listener.login(2);
        assertEquals(0, ret.ret);
        assertEquals(UserLoginRet.LOGIN_TYPE_TIMER, ret.getLoginType());
        assertEquals("9", lastRequest("/auth/wx_check_token").param("login_type"));
        YSDKApi.logout();
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals(3100, record.flag);
        YsdkStarter.start();
        listener = SignIns.Listener.set();
        YSDKApi.autoLogin();
        assertEquals(3100, listener.login(1).flag);
    }
}
