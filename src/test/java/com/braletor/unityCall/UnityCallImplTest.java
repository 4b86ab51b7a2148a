package com.braletor.unityCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.anythink.core.api.ATAdStandIn;
import com.bradedex.demand.FirstActivity;
import com.braletor.activity.MainActivity;
import com.braletor.bill.TencentPurchaseManager;
import com.braletor.bill.vi.HookCheckBox;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.main.Configs;
import com.braletor.utils.TrackSdkConfig;
import com.tencent.ysdk.SignIns;
import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.shell.SharePanelView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The game's scripts' calls through UnityCallImpl, from the app's start (agreement accepted, the
 * channel started with the game's activity); what the app sends back to the scripts is read from
 * what the UnityPlayer stand-in prints.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCallImplTest {

    private final Configs configs = new Configs();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final List<Object[]> events = new ArrayList<>();
    private final EventBus.EventListener eventListener = (event, o) -> events.add(new Object[]{event, o});
    private PrintStream out;
    private MainActivity activity;
    private UnityCallImpl unity;

    @Before
    public void setUp() throws Exception {
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(first.getResources().getIdentifier(
                "jk_privacy_agree", "id", first.getPackageName())).performClick();
        Field instance = UnityCallImpl.class.getDeclaredField("unityCall");
        instance.setAccessible(true);
        instance.set(null, null);
        UnityCallImpl.loginFinish();
        TencentPurchaseManager.isAutomaticLogin = false;
        activity = (MainActivity) YsdkStarter.start();
        unity = UnityCallImpl.getInstance(activity);
        out = System.out;
        System.setOut(new PrintStream(new ByteArrayOutputStream() {
            @Override
            public synchronized void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                printed.write(b, off, len);
            }
        }, true));
        EventBus.getInstance().register(eventListener);
    }

    @After
    public void tearDown() {
        System.setOut(out);
        EventBus.getInstance().unregister(eventListener);
        configs.restore();
    }

    /** The message of the scripts' method that the app called last, or null. */
    private String sent(String method) {
        String found = null;
        for (String line : printed.toString().split("\n")) {
            String prefix = "UnitySendMessage " + MainActivity.UNITY_OBJECT + "." + method + "(";
            if (line.startsWith(prefix)) {
                found = line.substring(prefix.length(), line.length() - 1);
            }
        }
        return found;
    }

    private int count(String method) {
        return printed.toString().split("\\." + method + "\\(", -1).length - 1;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static View find(View root, Class<?> type, String text) {
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().contains(text))) {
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

    /** A valid ID card number of someone of that age (born a day more than age years ago). */
    private static String idCard(int age) {
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -age);
        born.add(Calendar.DAY_OF_MONTH, -1);
        String number = "110101" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(born.getTime()) + "001";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return number + "10X98765432".charAt(sum % 11);
    }

    /** The user center's answer to a sign-in that its server took. */
    private void signedIn(int age) {
        activity.onResult("onLoginSuccess", "{\"access_token\":\"token-1\"}");
        unity.idCardVerification("Li Lei", idCard(age));
    }

    private void launchPay(int amount) {
        unity.launchPay("gems", "cp-1", "{}", amount, "CNY", 1, "r1", "o1", "Hero", 0, 10, 1, "Gems");
        idle(0);
    }

    private static File png(File file) throws Exception {
        try (FileOutputStream stream = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }

    @Test
    public void loginGoesThroughTheChannelAndItsAnswersReachTheScripts() throws Exception {
        unity.setLoginListener();
        unity.showLogin();
        assertTrue(UnityCallImpl.isLogining());
        idle(1600);
        Dialog chooser = showing();
        find(chooser.getWindow().getDecorView(), HookCheckBox.class, null).performClick();
        find(chooser.getWindow().getDecorView(), TextView.class, "\u4f7f\u7528QQ\u767b\u5f55").performClick();
        idle(100);
        assertTrue(sent("onLoginFail").contains("\u624bQ"));
        assertFalse(UnityCallImpl.isLogining());
    }

    @Test
    public void loginShownFromTheScriptsThreadRestartsTheAppOnLogout() throws Exception {
        configs.set(SdkConfig.getInstance(), "set_restart", "0");
        BillStartUp.isBradedex = true;
        try {
            Throwable[] thrown = new Throwable[1];
            Thread scripts = new Thread(() -> {
                try {
                    unity.showLogin();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            });
            scripts.start();
            scripts.join();
            assertNull(thrown[0]);
            idle(1000);
            activity.onResult("onLogoutSuccess", "{}");
            List<String> calls = UserCenterImpl.getInstance().getCalls();
            assertEquals("restartApp", calls.get(calls.size() - 1));
        } finally {
            BillStartUp.isBradedex = false;
        }
    }

    @Test
    public void theChannelsSignInReachesTheUserCenterThenItsOrderIsPaidThroughTheChannel() throws Exception {
        unity.setLoginListener();
        unity.setPayListener();
        unity.idCardVerification("Li Lei", idCard(30));
        // QQ's answer: the channel signs in and hands the sign-in to the user center (1100)
        shadowOf(activity).callOnActivityResult(11101, Activity.RESULT_OK,
                SignIns.qqAnswer("A1B2C3D4E5F6A7B8C9D0E1F2A3B4C5D6", "qq-access", "qq-pay"));
        YsdkStarter.await(() -> sent("onLoginSuccess") != null);
        assertTrue(activity.isLoginSuccess);

        launchPay(600);
        assertEquals(600, unity.getRealCurrencyAmount());
        String orderId = new JSONObject(sent("onCreateOrderSuccess")).getString("order_id");
        YsdkStarter.await(() -> sent("onPayCancel") != null);
        assertEquals(orderId, new JSONObject(sent("onPayCancel")).getString("order_id"));

        assertTrue(unity.checkCanLogout());
        unity.logout();
        idle(0);
        assertEquals("{}", sent("onLogoutSuccess"));
    }

    @Test
    public void payBeforeTheSignInAsksForTheSignIn() {
        launchPay(600);
        idle(1600);
        assertTrue(UnityCallImpl.isLogining());
        assertNotNull(showing());
        assertEquals(0, unity.getRealCurrencyAmount());
        assertNull(sent("onCreateOrderSuccess"));
    }

    @Test
    public void theChargeLimitFollowsThePlayersAgeAndTheMonthsTotal() throws Exception {
        activity.onResult("onLoginSuccess", "{}");
        launchPay(600);
        AlertDialog idView = (AlertDialog) showing();
        assertNull(sent("onCreateOrderSuccess"));
        ViewGroup form = (ViewGroup) find(idView.getWindow().getDecorView(), EditText.class, null).getParent();
        ((EditText) form.getChildAt(0)).setText("Li Lei");
        ((EditText) form.getChildAt(1)).setText(idCard(15));
        idView.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(idView.isShowing());

        launchPay(6000);
        assertNotNull(find(showing().getWindow().getDecorView(), TextView.class, "Spending limit"));
        assertEquals(0, count("onCreateOrderSuccess"));
        launchPay(5000);
        assertEquals(1, count("onCreateOrderSuccess"));

        configs.set(TrackSdkConfig.getInstance(), "limit_allow_charge", "1");
        launchPay(6000);
        assertEquals(2, count("onCreateOrderSuccess"));
    }

    @Test
    public void theBillingClassNameRoutesThePay() throws Exception {
        signedIn(30);
        unity.setPayListener();
        configs.set(TrackSdkConfig.getInstance(), "lib_billing_reflex_class_name", "BlackPurchaseManager");
        launchPay(600);
        assertTrue(sent("onPayFail").contains("launchPurchase gems"));
        assertNull(sent("onCreateOrderSuccess"));

        configs.set(TrackSdkConfig.getInstance(), "lib_billing_reflex_class_name", "");
        int calls = UserCenterImpl.getInstance().getCalls().size();
        launchPay(900);
        assertEquals(900, unity.getRealCurrencyAmount());
        assertEquals(calls, UserCenterImpl.getInstance().getCalls().size());
    }

    @Test
    public void aFakeChargeAnswersPaidAndCountsTowardsTheMonth() throws Exception {
        signedIn(15);
        configs.set(TrackSdkConfig.getInstance(), "is_open_fake_charge", "1");
        for (int i = 0; i < 5; i++) {
            unity.launchPay("gems", "cp-" + i, "{}", 5000, "CNY", 1, "r1", "o1", "Hero", 0, 10, 1, "wx", "Gems");
        }
        assertEquals(4, count("onPaySuccess"));
        JSONObject paid = new JSONObject(sent("onPaySuccess"));
        assertEquals("gems", paid.getString("iap_id"));
        assertTrue(paid.getLong("order_id") > 0);
        assertNotNull(find(showing().getWindow().getDecorView(), TextView.class, "Spending limit"));
        assertNull(sent("onCreateOrderSuccess"));
    }

    @Test
    public void adsAreFetchedShownAndReportedToTheScripts() throws Exception {
        unity.initAd();
        unity.fetchRewardAd("lvl_1");
        idle(0);
        assertEquals("REWARD", new JSONObject(sent("onAdLoadSuccess")).getString("ad_type"));
        unity.showRewardAd("lvl_1");
        idle(0);
        assertTrue(unity.isOpeningAd("lvl_1"));
        idle(ATAdStandIn.SHOW_MILLIS);
        JSONObject closed = new JSONObject(sent("onAdClosed"));
        assertTrue(closed.getBoolean("is_complete"));
        assertEquals("lvl_1", closed.getString("adPositionId"));
        assertFalse(unity.isOpeningAd("lvl_1"));

        unity.fetchBannerAd("home");
        idle(0);
        unity.showBannerAd(Gravity.BOTTOM);
        idle(0);
        assertNotNull(find(activity.getWindow().getDecorView(), TextView.class, "Ad"));
        unity.fetchNativeAd("shop", "", "");
        assertEquals("shop", new JSONObject(sent("onAdLoadFail")).getString("adPositionId"));
    }

    @Test
    public void trackingReachesTheUserCenterAndTheChannelsRoleReport() throws Exception {
        unity.roleLogin(1, "r1", "Hero", 0, 10, 0, 1, 0, 0, 0, "{}", 0);
        unity.customizeEvent(143);
        unity.customizeEvent(150, "{\"level\":3}");
        idle(0);
        List<String> calls = UserCenterImpl.getInstance().getCalls();
        assertTrue(calls.contains("roleLogin [1, r1, Hero, 0, 10, 0, 1, 0, 0, 0, {}, 0]"));
        assertTrue(calls.contains("adCustomizeEvent [143]"));
        assertTrue(calls.contains("customizeEvent [150, {\"level\":3}]"));
        List<String> reports = new ArrayList<>();
        for (Object[] event : events) {
            if ((int) event[0] == 1012) {
                reports.add(String.valueOf(event[1]));
            }
        }
        assertEquals("[{\"event_id\":143}, {\"level\":3,\"event_id\":150}]", reports.toString());

        unity.o7AddEventPoint("k", "g", "e", "l", "", "1500", "a", "", "x", true);
        assertEquals("e", new JSONObject(sent("onO7EventFail")).getString("event_id"));
    }

    @Test
    public void shareAndTheChannelsScreenshotGoThroughTheScripts() throws Exception {
        unity.setOnShareListener();
        unity.share(0, "Title", "http://q", "Text", "/x.png", "http://u", "Site", "http://s");
        assertTrue(sent("onShareFail").contains("share 0 Title"));

        ShareApi.getInstance().captureScreen();
        YsdkStarter.await(() -> sent("onCaptureScreen") != null);
        String path = new JSONObject(sent("onCaptureScreen")).getString("path");
        unity.getCaptureCompleted(png(new File(path)).getPath());
        YsdkStarter.await(() -> YsdkStarter.shown(SharePanelView.class) != null);
    }

    @Test
    public void realNameIsVerifiedFromTheIdCardAndTheRemainingTimeRunsOut() throws Exception {
        unity.setRealNameSuccessListener();
        assertTrue(unity.isShowIDCardView());
        unity.idCardVerification("Li Lei", "110101199003070012");
        assertEquals(1, new JSONObject(sent("onRealNameFail")).getInt("code"));
        unity.idCardVerification("Li Lei", idCard(30));
        assertEquals("{\"age\":30,\"adult\":true}", sent("onRealNameSuccess"));
        assertFalse(unity.isShowIDCardView());
        unity.isRealNameVerify();
        assertEquals("{\"verified\":true,\"age\":30}", sent("onRealNameVerify"));

        unity.setRemainingTimeListener();
        unity.showRemainTimeView(120);
        assertNotNull(find(showing().getWindow().getDecorView(), TextView.class, "2 minutes"));
        idle(119000);
        assertNull(sent("onRemainingTimeUp"));
        idle(1000);
        assertNotNull(sent("onRemainingTimeUp"));
    }

    @Test
    public void customerServiceAnswersAndTheAlbumPicture() throws Exception {
        unity.addCustomServiceListener();
        unity.setConfig("r1", "Hero", 1);
        unity.getFaqTypeList();
        assertEquals("getFaqTypeList", new JSONObject(sent("onCustomServiceFail")).getString("method"));
        unity.createTicket(1, "hello", "email", "a@b.c");
        assertTrue(sent("onCustomServiceFail").contains("createTicket PAYMENT hello EMAIL a@b.c"));

        unity.openAlbum();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png(new File(activity.getCacheDir(), "picked.png")))));
        JSONObject picked = new JSONObject(sent("onCustomServiceSuccess"));
        File copy = new File(picked.getString("data"));
        assertTrue(copy.exists());
        unity.deleteAlbumWithFile(copy.getPath());
        assertFalse(copy.exists());
        assertEquals("deleteAlbumWithFile", new JSONObject(sent("onCustomServiceSuccess")).getString("method"));
    }

    @Test
    public void pushAndLocationAnswerTheirListeners() throws Exception {
        unity.setPushListener();
        unity.initPush();
        unity.registerPush();
        assertEquals(-1, new JSONObject(sent("onRegisterPushFail")).getInt("code"));
        unity.initMap();
        unity.startLocation(1, true, 3000, 2000, true, true, false, 1, false, true, true, 0);
        assertTrue(sent("onLocationFail").contains("startLocation mode 1"));
    }

    @Test
    public void deviceCallsUseAndroid() throws Exception {
        unity.startVibrate(200);
        assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        unity.setPhotoAlbumListener();
        Intent picked = new Intent().setData(Uri.fromFile(png(new File(activity.getCacheDir(), "face.png"))));
        unity.jumpPhotoAlbum(120, 80);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, picked);
        assertEquals(120, new JSONObject(sent("onPhotoAlbumSuccess")).getInt("width"));
        // the crop rect doesn't carry over into the next call
        unity.jumpPhotoAlbum(true, 50);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, picked);
        JSONObject photo = new JSONObject(sent("onPhotoAlbumSuccess"));
        assertEquals(100, photo.getInt("width"));
        assertTrue(new File(photo.getString("path")).exists());

        unity.requestPermission(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(7104, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("{\"permission\":\"android.permission.CAMERA\",\"granted\":false}",
                sent("onRequestPermissionResult"));
        assertEquals("false", unity.checkPermissionGranted(Manifest.permission.CAMERA));

        unity.dispayExit();
        idle(0);
        assertNotNull(find(showing().getWindow().getDecorView(), TextView.class, "\u9000\u51fa\u6e38\u620f"));
    }
}
