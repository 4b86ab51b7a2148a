package com.tencent.ysdk.shell;

import static com.tencent.ysdk.shell.QqSignInTest.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.CellularNetwork;
import com.tencent.ysdk.SignIns;
import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.web.browser.BrowserView;
import com.tencent.ysdk.standin.PhoneServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CellularNetwork.class)
public class PhoneSignInTest {
    private static final String LINE = "13912345678";

    @After
    public void noLine() {
        System.clearProperty("phone.line");
    }

    /** The device as one-tap needs it: the network permissions and a SIM whose line the gateway sees. */
    private static ConnectivityManager cellularDevice() {
        System.setProperty("phone.line", LINE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_WIFI_STATE",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.CHANGE_NETWORK_STATE");
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static View view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtils2.findViewId(id));
    }

    /** A phone sign-in asked for; the dialog it shows once its way is found. */
    private static <T extends Dialog> T phoneLogin(Class<T> shown) throws InterruptedException {
        YSDKApi.login(ePlatform.Phone);
        YsdkStarter.await(() -> shown.isInstance(ShadowDialog.getLatestDialog()));
        return shown.cast(ShadowDialog.getLatestDialog());
    }

    /** The one-tap sign-in: the cellular network comes up, the number is shown, agreed and taken. */
    private static UserLoginRet oneTap(SignIns.Listener game) throws Exception {
        ConnectivityManager connectivity = cellularDevice();
        YSDKApi.login(ePlatform.Phone);
        YsdkStarter.await(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        shadowOf(connectivity).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(1));
        YsdkStarter.await(() -> ShadowDialog.getLatestDialog() instanceof PhoneAuthLoginDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("139****5678", ((TextView) view(dialog, "com_tencent_ysdk_mask_phone")).getText().toString());
        assertEquals("阅读并同意《中国移动认证服务条款》",
                ((TextView) view(dialog, "com_tencent_ysdk_hyperlinks_textview")).getText().toString());
        view(dialog, "com_tencent_ysdk_phone_auth_login").performClick();
        assertEquals("请阅读并同意相关条款", ShadowToast.getTextOfLatestToast());
        view(dialog, "com_tencent_ysdk_phone_login_checkbox").performClick();
        view(dialog, "com_tencent_ysdk_phone_auth_login").performClick();
        return game.login(1);
    }

    @Test
    public void oneTapSignsInWithTheCarriersNumberOnceTheAgreementIsTicked() throws Exception {
        YsdkStarter.start();
        SignIns.Listener game = SignIns.Listener.set();

        UserLoginRet ret = oneTap(game);

        assertEquals(0, ret.ret);
        assertEquals(ePlatform.Phone.val(), ret.platform);
        assertEquals("9", lastRequest("/phone/login").param("type"));
        assertEquals(ret.open_id, UserTableModel.getLatestUser().open_id);
        assertEquals(ret.getAccessToken(), UserTableModel.getLatestUser().getAccessToken());
        UserLoginRet record = new UserLoginRet();
        assertEquals(ePlatform.Phone.val(), YSDKApi.getLoginRecord(record));
        assertEquals(ret.open_id, record.open_id);
    }

    @Test
    public void withoutTheCellularNetworkTheSmsSignInTakesOver() throws Exception {
        YsdkStarter.start();
        SignIns.Listener game = SignIns.Listener.set();
        ConnectivityManager connectivity = cellularDevice();

        YSDKApi.login(ePlatform.Phone);
        YsdkStarter.await(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());

        // the request's 1 s timeout is set just after it: the clock goes on until the dialog shows
        YsdkStarter.awaitWhileTimePasses(() -> ShadowDialog.getLatestDialog() instanceof SendPhoneSmsDialog);
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        assertTrue(game.logins.isEmpty());
    }

    @Test
    public void oneTapTriesOnceMoreWhenTheGatewayGivesNoTokenAtFirst() throws Exception {
        YsdkStarter.start();
        ConnectivityManager connectivity = cellularDevice();
        System.clearProperty("phone.line"); // at first the gateway can't tell the line: no token
        YSDKApi.login(ePlatform.Phone);
        YsdkStarter.await(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        shadowOf(connectivity).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(1));

        // the gateway now tells the line; the retry asks it 200 ms after its network comes, while
        // the clock goes on in small steps, long before the retry's 6 s wait ends
        System.setProperty("phone.line", LINE);
        YsdkStarter.await(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        ConnectivityManager.NetworkCallback retry = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        new Thread(() -> retry.onAvailable(ShadowNetwork.newInstance(1))).start();
        YsdkStarter.await(() -> YsdkStarter.logged("YSDK.GetGwTokenRequest", "retryWaitTimeMs= 200"));

        YsdkStarter.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ShadowDialog.getLatestDialog() instanceof PhoneAuthLoginDialog;
        });
    }

    /** Types the number and taps Send, which opens the captcha first. */
    private static CaptchaVerifyDialog sendTheCode(SendPhoneSmsDialog numberStep) throws Exception {
        ((EditText) view(numberStep, "com_tencent_ysdk_phone_input_box")).setText(LINE);
        view(numberStep, "com_tencent_ysdk_send_sms_code").performClick();
        YsdkStarter.await(() -> ShadowDialog.getLatestDialog() instanceof CaptchaVerifyDialog);
        return (CaptchaVerifyDialog) ShadowDialog.getLatestDialog();
    }

    /** Plays the captcha page that the dialog loaded: it reports that it loaded, then Verify is tapped. */
    private static void passCaptcha(CaptchaVerifyDialog captcha) throws Exception {
        ViewGroup container = (ViewGroup) view(captcha, "com_tencent_captcha_verify_webview_container");
        WebView page = ((BrowserView) container.getChildAt(0)).webView;
        String html;
        try (InputStream in = new URL(YsdkStarter.lastLoaded(page)).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("&amp;", "&");
        }
        Matcher links = Pattern.compile("jsb://[^\"']+").matcher(html);
        for (int i = 0; i < 2 && links.find(); i++) {
            YsdkStarter.openLink(page, links.group());
        }
    }

    @Test
    public void smsSignsInAfterTheCaptchaWithTheCodeSentToTheNumber() throws Exception {
        YsdkStarter.start();
        SignIns.Listener game = SignIns.Listener.set();
        SendPhoneSmsDialog numberStep = phoneLogin(SendPhoneSmsDialog.class);

        passCaptcha(sendTheCode(numberStep));
        YsdkStarter.await(() -> ShadowDialog.getLatestDialog() instanceof VerificationRequest);
        Dialog codeStep = ShadowDialog.getLatestDialog();
        EditText code = (EditText) view(codeStep, "com_tencent_ysdk_verify_code_input");
        code.setText(PhoneServer.smsTo(LINE).equals("000000") ? "111111" : "000000");
        view(codeStep, "com_tencent_ysdk_verify_code_submit").performClick();
        YsdkStarter.await(() -> "验证码输入有误，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(codeStep.isShowing());
        code.setText(PhoneServer.smsTo(LINE));
        view(codeStep, "com_tencent_ysdk_verify_code_submit").performClick();

        UserLoginRet ret = game.login(1);
        assertEquals(0, ret.ret);
        assertEquals(ePlatform.Phone.val(), ret.platform);
        assertEquals(LINE, lastRequest("/phone/login").param("phone"));
        assertEquals(ret.open_id, UserTableModel.getLatestUser().open_id);
    }

    @Test
    public void closingTheCaptchaGoesBackToTheNumberWithoutEndingTheSignIn() throws Exception {
        YsdkStarter.start();
        SignIns.Listener game = SignIns.Listener.set();
        SendPhoneSmsDialog numberStep = phoneLogin(SendPhoneSmsDialog.class);

        Dialog captcha = sendTheCode(numberStep);
        captcha.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertFalse(captcha.isShowing());
        assertTrue(game.logins.isEmpty());
        assertTrue(numberStep.isShowing());
    }

    @Test
    public void theAccessTokenExpiresWhenTheSignInAnswerSays() throws Exception {
        PhoneLoginResponse response = new PhoneLoginResponse(1);

        response.onResponse(new SafeJsonObject("{\"ret\":0,\"flag\":0,\"msg\":\"ok\",\"atk\":\"atk-1\","
                + "\"rtk\":\"rtk-1\",\"openid\":\"p1\",\"atk_expire\":86400,\"rtk_expire\":2592000}"));

        long left = response.getLoginRet().getTokenByType(7).expiration - System.currentTimeMillis() / 1000;
        assertEquals(86400, left, 5);
    }

    @Test
    public void aNumberThatIsNoMobileNumberIsMarkedAndCantBeSent() throws Exception {
        YsdkStarter.start();
        SendPhoneSmsDialog numberStep = phoneLogin(SendPhoneSmsDialog.class);
        EditText number = (EditText) view(numberStep, "com_tencent_ysdk_phone_input_box");

        number.setText("12345678901");
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals("123 4567 8901", number.getText().toString());
        assertEquals(View.VISIBLE, view(numberStep, "com_tencent_ysdk_phone_num_err_tips").getVisibility());
        assertFalse(view(numberStep, "com_tencent_ysdk_send_sms_code").isEnabled());
    }

    @Test
    public void theSameValueIsStoredAsDifferentTextEachTimeAndReadsBack() {
        ContentValues values = new ContentValues();
        EncryptedDbHelper.putEncrypted(values, "first", "atk-1");
        EncryptedDbHelper.putEncrypted(values, "second", "atk-1");

        assertNotEquals(values.getAsString("first"), values.getAsString("second"));
        assertEquals("atk-1", EncryptedDbHelper.decrypt(values.getAsString("second")));
    }

    @Test
    public void aStoredPhoneUserSignsInAgainAtTheNextStartUntilLogout() throws Exception {
        YsdkStarter.start();
        UserLoginRet ret = oneTap(SignIns.Listener.set());

        YsdkStarter.start();
        SignIns.Listener game = SignIns.Listener.set();
        UserLoginRet record = new UserLoginRet();
        assertEquals(ePlatform.Phone.val(), YSDKApi.getLoginRecord(record));
        assertEquals(ret.getAccessToken(), record.getAccessToken());
        YSDKApi.autoLogin();

        UserLoginRet again = game.login(1);
        assertEquals(0, again.ret);
        assertEquals(ret.open_id, again.open_id);
        assertEquals(ret.getAccessToken(), lastRequest("/phone/check_token").param("atk"));
        YSDKApi.logout();
        record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals(1, record.ret);
        assertEquals("", UserTableModel.getLatestUser().getAccessToken());
    }
}
