package com.tencent.ysdk.shell;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * Follows the floating icon's touches and its place on the screen: a touch that moves past the
 * touch slop is a drag (start, each move, and the release with its nearest edge), any other
 * release a click. With notch support on, positions are kept clear of the notch by the
 * interceptor.
 */
public class EdgeListener implements View.OnTouchListener {

    /**
     * Hears the icon's drag and click; positions are the icon window's x and y.
     */
    public interface WindowCallback {
        void onMoveStart();

        void onMove(int x, int y);

        void onMoveEnd(int x, int y, int edge);

        void onClick(View view);

        void onCancel();
    }

    private final YSDKCore core;
    private final WindowCallback callback;
    private final IconInterceptor interceptor;
    private boolean notchSupported;
    private WindowManager.LayoutParams layoutParams;
    private float downRawX;
    private float downRawY;
    private int startX;
    private int startY;
    private boolean moving;

    public EdgeListener(YSDKCore core, WindowCallback callback, IconInterceptor interceptor) {
        this.core = core;
        this.callback = callback;
        this.interceptor = interceptor;
    }

    public void setNotchSupported(boolean notchSupported) {
        this.notchSupported = notchSupported;
    }

    public void setLayoutParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /**
     * The area the icon may use: the interceptor's, once it has worked one out, else the screen.
     */
    public Rect getScreenBounds() {
        Rect bounds = notchSupported ? interceptor.getRect() : null;
        if (bounds == null || bounds.isEmpty()) {
            Activity activity = core.getCurrentActivity();
            bounds = new Rect(0, 0, DisplayUtils.getScreenWidth(activity != null ? activity : core.getAppContext()),
                    DisplayUtils.getScreenHeight(activity != null ? activity : core.getAppContext()));
        }
        return bounds;
    }

    public void adjustLocation(View view, Point position) {
        if (notchSupported) {
            interceptor.intercept(view, position, false);
        }
    }

    public void onEdgeUpdate(View view, Point position) {
        adjustLocation(view, position);
    }

    /**
     * The point a view opened from the left edge (the float menu) starts at, moved clear of the
     * notch.
     */
    public void getEdgePoint(View view, Point position) {
        if (notchSupported) {
            interceptor.intercept(view, position, true);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (layoutParams == null) {
            return false;
        }
        int x = startX + (int) (event.getRawX() - downRawX);
        int y = startY + (int) (event.getRawY() - downRawY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = layoutParams.x;
                startY = layoutParams.y;
                moving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (!moving && (Math.abs(x - startX) > slop || Math.abs(y - startY) > slop)) {
                    moving = true;
                    callback.onMoveStart();
                }
                if (moving) {
                    callback.onMove(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moving) {
                    moving = false;
                    callback.onMoveEnd(x, y, IconEdgeHelper.getIconEdge(view, x, y, getScreenBounds()));
                } else {
                    callback.onClick(view);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                moving = false;
                callback.onCancel();
                break;
            default:
                break;
        }
        return true;
    }
}
