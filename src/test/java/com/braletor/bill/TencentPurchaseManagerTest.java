package com.braletor.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.braletor.bill.vi.ExitView;
import com.braletor.bill.vi.HookCheckBox;
import com.braletor.bill.vi.LoginView;
import com.braletor.engine_common.event.EventBus;
import com.braletor.lib_billing.R;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.LocalPlatformListener;
import com.braletor.lib_billing.common.PayListener;
import com.braletor.lib_billing.common.util.DPUtils;
import com.braletor.lib_billing.common.util.SPUtils;
import com.braletor.main.Configs;
import com.braletor.utils.TrackSdkConfig;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.ysdk.SignIns;
import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.shell.AntiAddictManager;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.ModuleManager;
import com.tencent.ysdk.shell.SharePanelView;
import com.tencent.ysdk.shell.UserModule;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The channel's jobs, from the game's activity as the app starts them (BillStartUp, EventBus). */
@RunWith(RobolectricTestRunner.class)
public class TencentPurchaseManagerTest {

    private static final String OPEN_ID = "A1B2C3D4E5F6A7B8C9D0E1F2A3B4C5D6";
    private static final String QQ = "\u4f7f\u7528QQ\u767b\u5f55";
    private final Configs configs = new Configs();
    private final List<String> heard = new ArrayList<>();
    private final List<Object[]> events = new ArrayList<>();
    private final EventBus.EventListener eventListener = (event, o) -> events.add(new Object[]{event, o});
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        BillStartUp.setPlatformListener(new LocalPlatformListener() {
            public void onLoginError(String message) {
                heard.add("loginError " + message);
            }

            public void onLoginCancel() {
                heard.add("loginCancel");
            }

            public void onLogoutSuccess() {
                heard.add("logout");
            }

            public void onLogoutError(String message) {
                heard.add("logoutError " + message);
            }
        });
        BillStartUp.setLoginListener((message, code) -> heard.add("loginFail " + message + " " + code));
        BillStartUp.setPayListener(new PayListener() {
            public void payFail(String message) {
                heard.add("payFail " + message);
            }

            public void payCancel(String message) {
                heard.add("payCancel " + message);
            }

            public void paying(String message) {
                heard.add("paying " + message);
            }
        });
        EventBus.getInstance().register(eventListener);
        activity = YsdkStarter.start();
        events.clear();
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(eventListener);
        BillStartUp.setPlatformListener(null);
        BillStartUp.setPayListener(null);
        BillStartUp.setLoginListener(null);
        TencentPurchaseManager.isAutomaticLogin = false;
        TencentPurchaseManager.isCountingTime = false;
        APMidasPayAPI.setBiller(null);
        configs.restore();
    }

    /** The data of the last event of that number so far. */
    private Object event(int number) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if ((int) events.get(i)[0] == number) {
                return events.get(i)[1];
            }
        }
        throw new AssertionError("no event " + number);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static View find(View root, Class<?> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(Dialog dialog, Class<?> type, String text) {
        return find(dialog.getWindow().getDecorView(), type, text);
    }

    @Test
    public void loginWithoutAutoLoginShowsChooserAndQqEndsInPlatformListener() {
        BillStartUp.showLogin();
        idle(1400);
        assertNull(showing());
        idle(200);
        Dialog chooser = showing();
        assertNotNull(find(chooser, LoginView.class, null));

        find(chooser, TextView.class, QQ).performClick();
        assertEquals("\u8bf7\u5148\u540c\u610f\u9690\u79c1\u4e0e\u534f\u8bae", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isShowing());

        find(chooser, HookCheckBox.class, null).performClick();
        find(chooser, TextView.class, QQ).performClick();
        idle(100);

        assertFalse(chooser.isShowing());
        assertEquals("[loginError \u624b\u673a\u672a\u5b89\u88c5\u624b\u0051\uff0c\u8bf7\u5b89\u88c5\u540e\u91cd\u8bd5]",
                heard.toString());
        assertTrue(SPUtils.getSpBoolean(activity, "jk_tencent_agree_protocol"));
    }

    /** QQ's answer to its sign-in, as the game's activity gets it back from QQ. */
    private void qqAnswers() throws Exception {
        shadowOf(activity).callOnActivityResult(11101, Activity.RESULT_OK,
                SignIns.qqAnswer(OPEN_ID, "qq-access", "qq-pay"));
        YsdkStarter.await(() -> events.stream().anyMatch(e -> (int) e[0] == 1100));
    }

    @Test
    public void qqSignInGoesOutAsEvent1100AndRunsThePlayTimer() throws Exception {
        qqAnswers();
        JSONObject message = new JSONObject((String) ((Map<?, ?>) event(1100)).get("third_login_message"));
        assertEquals(11, message.getInt("account_type"));
        JSONObject extra = new JSONObject(message.getString("extra_str"));
        assertEquals("QQ", extra.getString("verifyType"));
        assertEquals(OPEN_ID, extra.getString("openid"));
        assertTrue(TencentPurchaseManager.isCountingTime);

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        assertFalse(TencentPurchaseManager.isCountingTime);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        assertTrue(TencentPurchaseManager.isCountingTime);

        // the next start (a new process): the kept sign-in comes back before the chooser would show
        TencentPurchaseManager.isAutomaticLogin = false;
        TencentPurchaseManager.isCountingTime = false;
        activity = YsdkStarter.start();
        events.clear();
        BillStartUp.showLogin();
        YsdkStarter.await(() -> events.stream().anyMatch(e -> (int) e[0] == 1100));
        idle(1600);
        Dialog shown = showing();
        assertTrue(shown == null || find(shown, LoginView.class, null) == null);
        assertEquals(OPEN_ID, new JSONObject(new JSONObject((String) ((Map<?, ?>) event(1100))
                .get("third_login_message")).getString("extra_str")).getString("openid"));
    }

    @Test
    public void chooserFollowsTheOrientationAndBackCancelsTheLogin() {
        Configuration portrait = new Configuration(activity.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        activity.onConfigurationChanged(portrait);
        BillStartUp.showLogin();
        idle(1600);
        Dialog chooser = showing();
        activity.onConfigurationChanged(portrait);
        assertEquals(DPUtils.dip2px(activity, 281), find(chooser, LoginView.class, null).getLayoutParams().height);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(chooser.isShowing());
        assertEquals("[loginCancel]", heard.toString());
    }

    private static final String ORDER = "{\"order_id\":\"o1\",\"iap_id\":\"gem\",\"cp_order_id\":\"cp1\","
            + "\"server_id\":3,\"real_currency_amount\":600,\"config_data\":\"{\\\"exchange_rate\\\":10}\"}";

    @Test
    public void payOrderOfEvent1106EndsUnpaidInPayListener() throws Exception {
        qqAnswers();
        APMidasBaseRequest[] asked = new APMidasBaseRequest[1];
        APMidasPayAPI.setBiller(request -> {
            asked[0] = request;
            APMidasResponse response = new APMidasResponse();
            response.setResultCode(2);
            response.setPayState(1);
            return response;
        });
        EventBus.getInstance().fireEvent(1106, ORDER);
        JSONObject verify = new JSONObject((String) ((Map<?, ?>) event(1102)).get("orderInfo"));
        assertEquals("o1", verify.getString("billno"));
        assertEquals(OPEN_ID, verify.getString("openid"));
        assertEquals("qq-pay", verify.getString("openkey"));
        JSONArray pending = new JSONArray(YSDKCallback.getSpString(activity, YSDKCallback.MAIN_PAY_VERIFY_DATA));
        assertEquals("o1", pending.getJSONObject(0).getString("order_id"));

        YsdkStarter.await(() -> !heard.isEmpty());
        assertEquals("60", ((APMidasGameRequest) asked[0]).saveValue);
        assertTrue(heard.get(0), heard.get(0).startsWith("payCancel "));
        JSONObject message = new JSONObject(heard.get(0).substring("payCancel ".length()));
        assertEquals(4, message.getInt("code"));
        assertEquals("o1", message.getString("order_id"));
        assertEquals("gem", message.getString("iap_id"));
        assertEquals("cp1", message.getString("cp_order_id"));
        assertEquals("[]", YSDKCallback.getSpString(activity, YSDKCallback.MAIN_PAY_VERIFY_DATA));
    }

    @Test
    public void aPaidOrderGoesToVerification() throws Exception {
        qqAnswers();
        APMidasPayAPI.setBiller(request -> {
            APMidasResponse response = new APMidasResponse();
            response.setResultCode(0);
            response.setPayState(0);
            return response;
        });
        EventBus.getInstance().fireEvent(1106, ORDER);
        events.clear();
        YsdkStarter.await(() -> events.stream().anyMatch(e -> (int) e[0] == 1104));
        assertEquals("o1", ((Map<?, ?>) event(1104)).get("jk_order_id"));
        assertEquals("o1", new JSONObject((String) ((Map<?, ?>) event(1102)).get("orderInfo")).getString("billno"));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void backShowsExitDialogWhoseChoicesWork() throws Exception {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = showing();
        assertNotNull(find(exit, ExitView.class, null));
        find(exit, TextView.class, "\u7ee7\u7eed\u73a9").performClick();
        assertFalse(exit.isShowing());

        EventBus.getInstance().fireEvent(-10);
        find(showing(), TextView.class, "\u5207\u6362\u8d26\u53f7").performClick();
        assertEquals("[logout]", heard.toString());

        configs.set(TrackSdkConfig.getInstance(), "switch_account", "false");
        EventBus.getInstance().fireEvent(-10);
        assertNull(find(showing(), TextView.class, "\u5207\u6362\u8d26\u53f7"));
    }

    @Test
    public void roleLoginOfEvent1012IsReported() throws Exception {
        EventBus.getInstance().fireEvent(1012, "{\"event_id\":112,\"role_id\":\"r0\"}");
        EventBus.getInstance().fireEvent(1012, "{\"event_id\":113,\"server_id\":\"7\",\"role_id\":\"r1\"}");
        YsdkStarter.await(() -> YsdkStarter.logged("Beacon", "YSDK_User_Role_Info"));
        assertTrue(YsdkStarter.logged("Beacon", "roleId=r1"));
        assertFalse(YsdkStarter.logged("Beacon", "roleId=r0"));
    }

    @Test
    public void aScreenshotShareWaitsForTheGamesScreenshot() throws Exception {
        File shot = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareApi.getInstance().captureScreen();
        YsdkStarter.await(() -> events.stream().anyMatch(e -> (int) e[0] == -5000));
        Thread.sleep(300);
        idle(0);
        assertNull(YsdkStarter.shown(SharePanelView.class));

        EventBus.getInstance().fireEvent(1015, shot.getPath());
        YsdkStarter.await(() -> YsdkStarter.shown(SharePanelView.class) != null);
    }

    private static void notice(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.modal = modal;
        ret.title = "Rest";
        ret.content = "Time to rest";
        ret.url = "about:blank";
        ((AntiAddictManager) ModuleManager.getInstance().getModule("antiAddiction")).setResult(2, ret);
        idle(0);
    }

    @Test
    public void antiAddictionLimitShowsTheNotice() {
        notice(1, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Time to rest", shadowOf(dialog).getMessage().toString());
        notice(1, 0);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(heard.isEmpty());

        notice(3, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> overlay = windows.getViews();
        View page = overlay.get(overlay.size() - 1);
        assertEquals("about:blank", ((WebView) page.findViewById(R.id.billing_tencent_webview)).getUrl());
        page.findViewById(R.id.billing_tencent_close).performClick();
        assertFalse(windows.getViews().contains(page));
        assertEquals("[logout]", heard.toString());
    }

    @Test
    public void aSignInThatNeedsRealNameFailsWithCode1000WhenNotRealCallback() throws Exception {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = 3103;
        UserModule users = (UserModule) ModuleManager.getInstance().getModule("user");
        users.notifyLoginAsync(ret);
        assertEquals("[loginError Login_NeedRegisterRealName]", heard.toString());

        heard.clear();
        configs.set(TrackSdkConfig.getInstance(), "tencent_not_real_callback", "1");
        users.notifyLoginAsync(ret);
        assertEquals("[loginFail Login_NeedRegisterRealName -1000]", heard.toString());
    }

    @Test
    public void notRealCallbackLogoutLeavesTheGame() throws Exception {
        configs.set(TrackSdkConfig.getInstance(), "tencent_not_real_callback", "1");
        EventBus.getInstance().fireEvent(-10);
        find(showing(), TextView.class, "\u5207\u6362\u8d26\u53f7").performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(heard.isEmpty());
    }
}
