/*
 * Shows a tips view whose visibility follows SpeedTestHelper's speed-acceleration running check,
 * and reports that state as status text through TabInfo. The constructor inflates the layout and
 * starts the view invisible. setContainer and then init add the view to its parent. While the view
 * is attached to a window it registers the lifecycle callback, so updateVisibility runs again on
 * resumes, and it removes the callback on detach.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.ActivityLifecycleAdapter;
import com.tencent.ysdk.shell.framework.YSDKCore;

public class AccelerateTipsView extends FrameLayout implements TabInfo {
    private ViewGroup container;

    // Visibility is refreshed on every activity resume in the app, not only this one, while the
    // view is attached to a window.
    private final ActivityLifecycleAdapter lifecycleCallback = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            super.onActivityResumed(activity);
            updateVisibility();
        }
    };

    public AccelerateTipsView(Context context) {
        super(context);
        // The inflater is built from the plugin context, not the constructor's context, and the
        // inflated layout becomes this FrameLayout's child.
        LayoutInflater inflater = LayoutInflater.from(YSDKCore.getInstance().getPluginContext());
        inflater.inflate(ResourceUtils2.findLayoutId("com_tencent_ysdk_icon_menu_item_accelete_tips"), this);
        // The view stays hidden until updateVisibility runs from init, onAttachedToWindow or a
        // resume.
        setVisibility(INVISIBLE);
    }

    @Override
    public String getStatusText() {
        // The fixed status string is returned only while the view is visible, so the text mirrors
        // the last updateVisibility result; otherwise the result is empty.
        return (getVisibility() == VISIBLE) ? "\u5df2\u5f00\u542f" : "";
    }

    @Override
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void init() {
        Logger2.info("YSDK", "init tips view");
        // setContainer must be called first. init must run only once, because adding the same view
        // twice throws.
        container.addView(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        updateVisibility();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This registration is paired with the unregister in onDetachedFromWindow, so the callback
        // fires only while the view is attached.
        YSDKCore.getInstance().getAppContext().registerActivityLifecycleCallbacks(lifecycleCallback);
        updateVisibility();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        YSDKCore.getInstance().getAppContext().unregisterActivityLifecycleCallbacks(lifecycleCallback);
    }

    private void updateVisibility() {
        // The check uses the application context. When it is not running, INVISIBLE (rather than
        // GONE) keeps the view's layout space reserved.
        boolean running = SpeedTestHelper.isSpeedAccRunning(getContext().getApplicationContext());
        Logger2.info("YSDK", "speedAccRunning= " + running);
        if (running) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(INVISIBLE);
        }
    }
}
