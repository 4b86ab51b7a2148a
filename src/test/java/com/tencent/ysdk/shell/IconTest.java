package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.shell.framework.YSDKInnerApi;
import com.tencent.ysdk.shell.framework.web.browser.BrowserView;
import com.tencent.ysdk.standin.ChannelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IconTest {

    /** The newest window over the game whose view is of this class, or null. */
    static <T extends View> T window(Class<T> type) {
        T found = null;
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (type.isInstance(view)) {
                found = type.cast(view);
            }
        }
        return found;
    }

    /** Starts the SDK and signs in as a guest; the server's requests are kept from then on. */
    static Activity signIn(String... keyValues) throws Exception {
        Activity activity = YsdkStarter.start(keyValues);
        YsdkStarter.server().requests.clear();
        YSDKApi.login(ePlatform.Guest);
        YsdkStarter.await(() -> YsdkStarter.logged("YSDK_LOGIN", "OnLoginNotify>>>ret:0"));
        return activity;
    }

    /** Lets the SDK's clock run on by seconds. */
    static void pass(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The icon, once it shows. */
    static DefaultIconView icon() throws InterruptedException {
        YsdkStarter.await(() -> window(DefaultIconView.class) != null);
        return window(DefaultIconView.class);
    }

    /** The texts shown in a view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The server's last request to this path, or null. */
    static ChannelServer.Request request(String path) {
        ChannelServer.Request found = null;
        try {
            for (ChannelServer.Request request : YsdkStarter.server().requests) {
                if (request.path.equals(path)) {
                    found = request;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return found;
    }

    /** A finger put on the icon, moved by the offsets (x, y pairs) in turn, and lifted. */
    static void drag(View icon, int... offsets) {
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 0; i < offsets.length; i += 2) {
            icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10 + offsets[i], 10 + offsets[i + 1], 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        int x = offsets.length == 0 ? 0 : offsets[offsets.length - 2];
        int y = offsets.length == 0 ? 0 : offsets[offsets.length - 1];
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10 + x, 10 + y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void afterSignInTheIconShowsAndOpensItsMenu() throws Exception {
        signIn();

        DefaultIconView icon = icon();
        assertEquals(UserApiFacade.getInstance().getLoginRecord().open_id, request("/icon/config").param("openid"));
        assertEquals(View.VISIBLE, icon.getVisibility());
        // docked half off the left edge, with the red point of the menu's unseen tabs
        assertEquals(-icon.getIconWidth() / 2, ((WindowManager.LayoutParams) icon.getLayoutParams()).x);
        assertEquals(View.VISIBLE, ((ViewGroup) icon.getContentView().getParent()).getChildAt(1).getVisibility());

        drag(icon);

        FloatMenu menu = window(FloatMenu.class);
        assertTrue(texts(menu).containsAll(List.of("收起", "加速", "礼包")));
        assertEquals("accelerate", menu.getSelectedTab().getRegName());
        assertNotNull(menu.findViewById(ResourceUtils2.findViewId("root_view")));
        assertEquals(View.GONE, icon.getVisibility());
        YsdkStarter.await(() -> request("/msg/clean_badges") != null);
        assertEquals("icon_red_point", request("/msg/clean_badges").param("target"));
        // a tap on a tab with a red point clears it, here and at the server
        ViewGroup tab = (ViewGroup) menu.getSelectedTab().holder.getRoot();
        YsdkStarter.server().requests.clear();
        tab.performClick();
        YsdkStarter.await(() -> request("/msg/clean_badges") != null);
        assertEquals("accelerate", request("/msg/clean_badges").param("target"));
        assertEquals(View.GONE, menu.getSelectedTab().holder.item_red_point.getVisibility());
        // the gift tab is an H5 page, opened in the SDK's browser
        ((ViewGroup) menu.getSelectedTab().holder.getRoot().getParent()).getChildAt(1).performClick();
        YsdkStarter.await(() -> YsdkStarter.shown(BrowserView.class) != null);
        assertTrue(YsdkStarter.lastLoaded(YsdkStarter.shown(BrowserView.class).webView)
                .startsWith(YSDKCore.getInstance().getServerDomain() + "/icon/page?tab=gift&openid="));

        // "收起" folds the menu and brings the icon back
        ((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(window(FloatMenu.class));
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.GONE, ((ViewGroup) icon.getContentView().getParent()).getChildAt(1).getVisibility());
    }

    @Test
    public void theGameHidesTheIconAndLoadsItAgain() throws Exception {
        signIn();
        icon();

        YSDKInnerApi.getIconApiInstance().hideIcon();
        YsdkStarter.await(() -> window(DefaultIconView.class) == null);
        YSDKInnerApi.getIconApiInstance().loadIcon();
        assertEquals(View.VISIBLE, icon().getVisibility());
    }

    @Test
    public void switchedOffTheIconIsNeitherAskedForNorShown() throws Exception {
        signIn("YSDK_ICON_SWITCH", "false");
        pass(1);

        assertNull(request("/icon/config"));
        assertNull(window(DefaultIconView.class));
        assertEquals("", IconApiProxy.getInstance().getIconVersion());
    }

    @Test
    public void aDraggedIconDocksOnItsEdgeAndHidesWhenDroppedOnTheRemoveArea() throws Exception {
        signIn();
        DefaultIconView icon = icon();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
        int screenWidth = DisplayUtils.getScreenWidth(icon.getContext());

        drag(icon, 200, 100, screenWidth - 60 - params.x, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(screenWidth - icon.getIconWidth() / 2, params.x);
        assertNull(window(RemoveIconView.class));

        // the remove area shows while the icon is dragged, and lights up under it
        long t = SystemClock.uptimeMillis();
        int startX = params.x;
        int startY = params.y;
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, -100, 60, 0));
        shadowOf(Looper.getMainLooper()).idle();
        RemoveIconView remove = window(RemoveIconView.class);
        ImageView target = remove.findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_icon_movetoremove_icon"));
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        for (int i = 0; i < 2; i++) {
            icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10 + at[0] - startX, 10 + at[1] - startY, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ResourceUtils2.findDrawableId("com_tencent_ysdk_icon_remove_focus"),
                shadowOf(target.getDrawable()).getCreatedFromResId());
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10 + at[0] - startX, 10 + at[1] - startY, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(window(RemoveIconView.class));
        CloseIconDialog dialog = (CloseIconDialog) ShadowDialog.getLatestDialog();
        Button hide = null;
        for (View view : ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getTouchables()) {
            if (view instanceof Button && "隐藏".contentEquals(((Button) view).getText())) {
                hide = (Button) view;
            }
        }
        hide.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void theDebugIconShowsTheSdksVersionWhenTapped() throws Exception {
        Activity activity = YsdkStarter.start();

        YSDKInnerApi.showDebugIcon(activity);

        DebugIconView icon = window(DebugIconView.class);
        long t = SystemClock.uptimeMillis();
        icon.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("YSDK 2.2.0 channel"));
    }

    @Test
    public void theImmersiveIconsRedPointsComeFromTheServersFeatureList() throws Exception {
        signIn();
        Map<String, Boolean> states = new HashMap<>();

        // a listener registered once the list is in hears the red points at once
        YsdkStarter.await(() -> {
            YSDKInnerApi.getImmersiveIconApiInstance().regOnStateChangeListener(states::put);
            return !states.isEmpty();
        });

        assertEquals(UserApiFacade.getInstance().getLoginRecord().open_id, request("/icon/feature_list").param("openid"));
        assertEquals(Map.of("gift", true, "accelerate", true), states);

        // the game's icon opens its page, and its red point goes
        YSDKInnerApi.getImmersiveIconApiInstance().performIconAction("gift");
        YsdkStarter.await(() -> YsdkStarter.shown(BrowserView.class) != null && !states.get("gift"));
        assertTrue(YsdkStarter.lastLoaded(YsdkStarter.shown(BrowserView.class).webView)
                .startsWith(YSDKCore.getInstance().getServerDomain() + "/icon/page?tab=gift&openid="));
    }

    @Test
    public void fullScreenPicturesPageFromTheChosenOneAndCloseOnBack() throws Exception {
        Activity activity = YsdkStarter.start();
        String pictures = ConfigReader.getString("YSDK_URL", "") + "/pic?w=40&h=30&rgb=";
        FullScreenPicView view = new FullScreenPicView(activity);
        view.setController(new PicController());

        view.showPics(new ArrayList<>(List.of(pictures + "FF0000", pictures + "00FF00")), 1);

        ViewPager pager = view.findViewById(ResourceUtils2.findViewId("fullscreenpic_viewpager"));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(view.getParent());
    }
}
