package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.shell.framework.YSDKCore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestViewTest {

    static View find(View view, String id) {
        return view.findViewById(ResourceUtils2.findViewId(id));
    }

    static String text(View view, String id) {
        return ((TextView) find(view, id)).getText().toString();
    }

    static SpeedTestView speedTestView(View view) {
        if (view instanceof SpeedTestView) {
            return (SpeedTestView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SpeedTestView found = speedTestView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theAccelerateTabTestsTheNetworkAndShowsItsFigures() throws Exception {
        Activity activity = IconTest.signIn();
        Context context = YSDKCore.getInstance().getPluginContext();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);

        // a tap on the icon opens the menu on its first tab, the accelerate tab, which tests at once
        IconTest.drag(IconTest.icon());
        SpeedTestView view = speedTestView(IconTest.window(FloatMenu.class));
        assertEquals(View.VISIBLE, find(view, "speed_test_iv").getVisibility());
        YsdkStarter.await(() -> find(view, "retest_speed_tv").getVisibility() == View.VISIBLE);

        assertEquals("网络类型: WiFi", text(view, "net_type_tv"));
        assertEquals("WiFi通道延迟", text(view, "net_delay_tv"));
        assertTrue(text(view, "wifi_delay_tv").matches("\\d+ms"));
        assertEquals("0.00%", text(view, "net_loss_rate_tv"));
        assertEquals("0.00%", text(view, "high_latency_probability_tv"));
        assertEquals(View.VISIBLE, find(view, "network_strength_iv").getVisibility());
        assertEquals(View.GONE, find(view, "speed_test_iv").getVisibility());

        // without the app store the acceleration sends the player to its download page
        find(view, "start_game_acc_tv").performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("a.app.qq.com", download.getData().getHost());
    }

    /** The app store's SDK provider, accelerating and able to. */
    public static class AppStore extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            result.putBoolean("result", true);
            return result;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void whileTheAppStoreAcceleratesTheTabSaysSoAndOpensItsList() throws Exception {
        Robolectric.setupContentProvider(AppStore.class, "com.tencent.assistant.sdk.SDKSupportProvider");
        ComponentName store = new ComponentName("com.tencent.android.qqdownloader", "Accelerate");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("tmast");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, links);
        Activity activity = IconTest.signIn();

        IconTest.drag(IconTest.icon());

        FloatMenu menu = IconTest.window(FloatMenu.class);
        assertTrue(IconTest.texts(menu).contains("已开启"));
        View view = speedTestView(menu);
        assertEquals(View.GONE, find(view, "start_game_acc_tv").getVisibility());
        find(view, "game_acc_started_tv").performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.android.qqdownloader", list.getPackage());
        assertEquals("tmast://gameacc/list?back_jump_url=tmast://found", list.getDataString());
    }

    @Test
    public void withoutANetworkTheSpeedTestShowsAnError() throws Exception {
        Activity activity = YsdkStarter.start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MenuItem item = new MenuItem(new JSONObject().put("uniq_id", "accelerate").put("tag", "accelerate"));

        AccelerateView view = AccelerateHelper.getAccelerateView(item, item.getTag(), activity);
        view.onShownChanged(true);

        YsdkStarter.await(() -> find(view.asView(), "retest_speed_tv").getVisibility() == View.VISIBLE);
        assertEquals("...", text(view.asView(), "wifi_delay_tv"));
        assertEquals(View.GONE, find(view.asView(), "net_type_tv").getVisibility());
        assertEquals("网络异常请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSpeedTestThatFindsNoNetworkEndsSoThatTheNextOneStarts() throws Exception {
        Activity activity = YsdkStarter.start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AtomicBoolean failed = new AtomicBoolean();
        SpeedTestListener listener = new SpeedTestListener() {
            @Override
            public void onAveragesUpdated(float avgDelay, float lossRate, float highDelayRate) {}

            @Override
            public void onSignalUpdated(float pingTime, int progress) {}

            @Override
            public void onError(Exception error) {
                failed.set(true);
            }
        };
        // a menu's test left running by an earlier test ends first, as the menu ends it before its own
        SpeedTestHelper.stopSpeedTest();

        assertTrue(SpeedTestHelper.startSpeedTest(activity, 1, 0, listener));
        YsdkStarter.await(failed::get);

        assertFalse(SpeedTestHelper.isRunning());
        assertTrue(SpeedTestHelper.startSpeedTest(activity, 1, 0, listener));
        SpeedTestHelper.stopSpeedTest();
    }
}
