/*
 * Shows a full-screen, swipeable picture pager layered over the current activity. The constructor
 * inflates the layout and finds the pager and its container. It then adds this view to the
 * window's decor root, sizes the container to the screen below the status bar, and takes focus so
 * the back key reaches dispatchKeyEvent. A controller must be set, which runs its init, before
 * showPics hands it this view and the URL list. close hides the view and detaches it from the same
 * root it was added to.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class FullScreenPicView extends LinearLayout implements FullScreenView {
    private LinearLayout container;
    private Activity activity;
    private ViewGroup parentView;
    private ViewPager viewPager;
    private PicController picController;

    public FullScreenPicView(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
        init();
    }

    private int getScreenHeight() {
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels;
    }

    private int getScreenWidth() {
        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Reads the platform status_bar_height dimension but reports 0 when the window has
     * FLAG_FULLSCREEN set, since no bar then takes space. Any lookup failure is logged and also
     * gives 0.
     */
    private int getStatusBarHeight() {
        int statusbarHeight = 0;
        try {
            Resources res = getContext().getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            statusbarHeight = res.getDimensionPixelSize(resourceId);

            int flag = activity.getWindow().getAttributes().flags;
            if (((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)) {
                statusbarHeight = 0;
            }

            Logger2.info("Browser", "status_bar_height:" + statusbarHeight);
        } catch (Exception e) {
            Logger2.warn("Browser", e.toString());
        }
        return statusbarHeight;
    }

    /**
     * Caches the decor root on first use, so attachAndLayout and close work on the same parent.
     */
    private ViewGroup getDecorRoot() {
        if (parentView == null) {
            View rootView = activity.getWindow().getDecorView().getRootView();
            parentView = (ViewGroup) rootView;
        }
        return parentView;
    }

    /**
     * initViews must run before this because attachAndLayout reads the container's layout params.
     */
    private void init() {
        attachAndLayout();
        this.requestFocus();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(
                ResourceUtils2.findLayoutId("con_tencent_ysdk_fullscreenpic_view"), this);
        viewPager = (ViewPager) findViewById(ResourceUtils2.findViewId("fullscreenpic_viewpager"));
        container = (LinearLayout) findViewById(ResourceUtils2.findViewId("fullscreenpic_container"));
    }

    @Override
    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    public void setController(PicController controller) {
        picController = controller;
        picController.init();
    }

    @Override
    public void setAdapter(FullScreenPicPager.PicPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(adapter);
    }

    @Override
    public void setController(Object controller) {
        setController((PicController) controller);
    }

    /**
     * Rejects a null or empty list or a position at or past its end, for example three URLs with
     * position 3. picController must already be set, or this throws NullPointerException. The
     * offscreen limit equals the list size, so every page stays built.
     */
    public void showPics(ArrayList urls, int position) {
        if (urls == null || urls.size() == 0 || urls.size() <= position) {
            Logger2.warn(Constants.TAG, "PicUrls size error");
            return;
        }

        picController.setPics(this, urls, position);
        viewPager.setOffscreenPageLimit(urls.size());
    }

    public void attachAndLayout() {
        parentView = getDecorRoot();
        parentView.addView(this);

        // The cast requires the container to sit inside a LinearLayout. With a 1920-pixel screen
        // and a 72-pixel status bar, the container gets height 1848 and top margin 72, so it
        // starts just under the bar.
        LayoutParams params = (LayoutParams) container.getLayoutParams();
        params.width = getScreenWidth();
        params.height = getScreenHeight() - getStatusBarHeight();
        params.topMargin = getStatusBarHeight();
        params.gravity = Gravity.TOP;
        container.setLayoutParams(params);

        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void close() {
        this.setVisibility(View.GONE);
        parentView.removeView(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean hadHandler = true;
        // Only the back key's down event closes the view, and it is reported as handled. The back
        // key's up event and all other keys go through normal dispatch.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
                && KeyEvent.ACTION_DOWN == event.getAction()) {
            close();
        } else {
            hadHandler = super.dispatchKeyEvent(event);
        }
        return hadHandler;
    }
}
