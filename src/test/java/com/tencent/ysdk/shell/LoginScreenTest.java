package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.ysdk.SignIns;
import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkInnerLoginController;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.YSDKLoginActivity;
import com.tencent.ysdk.module.user.impl.wx.qrcode.QRActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /** The game's login-screen callback: keeps what it heard, and answers a failure with close. */
    static class Callback implements IYsdkLoginCallback {
        final List<String> heard = new ArrayList<>();
        boolean closeOnFail;

        @Override
        public void onYsdkLoginSuccess(UserLoginRet ret, IYsdkInnerLoginController controller) {
            heard.add("success " + ret.platform);
            controller.dismissLoginUi();
        }

        @Override
        public boolean onYsdkLoginFail(UserLoginRet ret) {
            heard.add("fail " + ret.flag);
            return closeOnFail;
        }

        @Override
        public void onYsdkLoginKickOut(UserLoginRet ret) {
            heard.add("kickout " + ret.flag);
        }

        @Override
        public void onYsdkLoginUiClose(UserLoginRet ret) {
            heard.add("close " + ret.flag);
        }
    }

    private Activity game;
    private YSDKLoginActivity screen;
    private final Callback callback = new Callback();

    /**
     * The game opens the login screen (keyValues stand for ysdkconf.ini's), which first tries the
     * stored login; returns once the game has heard of it or the platforms show.
     */
    private void open(YsdkLoginConfig config, String... keyValues) throws Exception {
        game = YsdkStarter.start(keyValues);
        YSDKApi.loginWithUi(config, callback);
        int heard = callback.heard.size();
        Dialog shown = ShadowDialog.getLatestDialog();
        screen = Robolectric.buildActivity(YSDKLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        YsdkStarter.await(() -> callback.heard.size() > heard || (ShadowDialog.getLatestDialog() != shown
                && ShadowDialog.getLatestDialog() instanceof PrivacyLoginDialog));
    }

    /** The dialog's view that shows text, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the dialog's button with the title. */
    private static void tap(String title) throws InterruptedException {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        YsdkStarter.await(() -> true);
    }

    @Test
    public void theScreenOffersWeChatAndQqAndAChoiceStartsThatSignIn() throws Exception {
        open(new YsdkLoginConfig());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(dialog, "微信登录") != null && find(dialog, "QQ登录") != null);

        tap("QQ登录");
        YsdkStarter.await(() -> !callback.heard.isEmpty());
        assertEquals(Collections.singletonList("fail 1004"), callback.heard);
        assertEquals("登录错误，请稍后重试（1004）", ShadowToast.getTextOfLatestToast());
        // the game answered false: the screen shows again, and WeChat (not installed) opens its QR code
        tap("微信登录");
        YsdkStarter.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(QRActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoredLoginSignsInBehindTheScreen() throws Exception {
        YsdkStarter.start();
        SignIns.qqAnswers("A1B2C3D4E5F6A7B8C9D0E1F2A3B4C5D6", "qq-access", "qq-pay");
        YsdkStarter.await(() -> QQApi.getInstance().getLoginRet().ret == 0);

        open(new YsdkLoginConfig());

        assertEquals(Collections.singletonList("success " + ePlatform.QQ.val()), callback.heard);
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof PrivacyLoginDialog));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closingTheScreenCancelsAndAFailureMayCloseIt() throws Exception {
        callback.closeOnFail = true;
        open(new YsdkLoginConfig());
        tap("QQ登录");
        YsdkStarter.await(() -> !callback.heard.isEmpty());
        assertEquals("fail 1004", callback.heard.get(0));
        assertTrue(screen.isFinishing());

        open(new YsdkLoginConfig());
        tap("Close");
        assertEquals("close 10002", callback.heard.get(1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theGamesPlatformsAmongTheConfiguredAndItsTermsAreOfferedAndTheTermsMustBeAccepted() throws Exception {
        open(new YsdkLoginConfig() {
            @Override
            public ePlatform[] getePlatforms() {
                return new ePlatform[]{ePlatform.QQ};
            }

            @Override
            public Map<String, String> getPrivacyInfo() {
                return Collections.singletonMap("《用户协议》", "https://game.example/terms");
            }
        }, "YSDK_LOGIN_CONFIG_PLATFORM", "12");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(find(dialog.getWindow().getDecorView(), "微信登录"));
        assertEquals("同意《用户协议》", ((TextView) dialog.findViewById(
                ResourceUtils2.findViewId("com_tencent_ysdk_login_privacy_text"))).getText().toString());

        tap("QQ登录");
        assertEquals("请同意并勾选用户隐私协议", ShadowToast.getTextOfLatestToast());
        assertTrue(callback.heard.isEmpty());
        ((CheckBox) dialog.findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_login_check_privacy"))).setChecked(true);
        tap("QQ登录");
        YsdkStarter.await(() -> !callback.heard.isEmpty());
        assertEquals("fail 1004", callback.heard.get(0));
    }
}
