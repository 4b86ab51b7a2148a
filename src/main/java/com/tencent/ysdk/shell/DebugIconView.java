/*
 * Shows a small floating icon in its own panel window and turns touches into either a drag or a
 * click. show adds the view through the window manager supplied by DebugIconManager, or relays it
 * out if it is already attached, and hide removes it. A press starts a spin on the image, and
 * moving past a 12 pixel threshold makes the icon follow the finger. On release a drag snaps the
 * icon back to the left edge, while a plain tap becomes a click forwarded to
 * DebugIconManager.onIconClick.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DebugIconView extends LinearLayout implements View.OnClickListener {

    private float downRawX;
    private float downRawY;
    private float downOffsetX;
    private float downOffsetY;
    private float rawX;
    private float rawY;

    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private ImageView iconImage;
    private boolean dragging;
    private Animation spinAnimation;
    /**
     * Shared by all instances; zero means not yet resolved, so the lookup is retried on each call
     * until the system dimension is found.
     */
    private static int statusBarHeight;

    public DebugIconView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(ResourceUtils2.findLayoutId("com_tencent_ysdk_debug_icon_view"), this);
        iconImage = (ImageView) findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_debug_icon_image"));

        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // These flags let touches outside the icon reach the windows behind it and keep the icon
        // from taking key focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        setOnClickListener(this);

        initAnimation();
    }

    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resId);
            }
        }
        return statusBarHeight;
    }

    private void initAnimation() {
        if (spinAnimation == null) {
            // Rotating from 359 to 0 degrees about the centre turns the image counterclockwise,
            // one full turn every 800 ms, until the animation is cleared.
            spinAnimation = new RotateAnimation(359.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            spinAnimation.setInterpolator(new LinearInterpolator());
            spinAnimation.setDuration(800);
            spinAnimation.setRepeatCount(RotateAnimation.INFINITE);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
        // A null window manager means the view was never added or a show failed, so there is
        // nothing to remove.
        if (windowManager != null) {
            DebugIconView iconView = DebugIconView.this;
            windowManager.removeView(iconView);
        }
        windowManager = null;
    }

    public void show() {
        try {
            windowManager = DebugIconManager.getInstance().getWindowManager();

            setVisibility(View.VISIBLE);
            if (getParent() == null) {
                windowManager.addView(this, layoutParams);
            } else {
                windowManager.updateViewLayout(this, layoutParams);
            }
        } catch (Throwable e) {
            // On failure the reference is dropped only when the view never got attached, so hide
            // still removes a view that is on screen.
            if (getParent() == null) {
                windowManager = null;
            }
        }
    }

    public void onClick(View v) {
        DebugIconManager.getInstance().onIconClick();
    }

    private void resetPosition() {
        layoutParams.x = 0;
        // Only x is reset, so the icon keeps its dragged height but returns to the left edge given
        // the START gravity.
        windowManager.updateViewLayout(this, layoutParams);
        setAlpha(1);
    }

    private boolean hasMoved() {
        // Either axis must move more than 12 pixels: from (100, 100), a move to (110, 111) is
        // ignored but one to (113, 100) starts a drag.
        return Math.abs(rawX - downRawX) > 12 || Math.abs(rawY - downRawY) > 12;
    }

    private void updatePosition() {
        // Subtracting the touch offset inside the view keeps the icon under the finger. Example:
        // raw (300, 500), status bar 60, offset (20, 30) gives x = 280, y = 440 - 30 = 410.
        layoutParams.x = (int) (rawX - downOffsetX);
        layoutParams.y = (int) (rawY - downOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        // Raw y is shifted by the status bar height here and at ACTION_DOWN, so hasMoved and
        // updatePosition compare values in the same frame.
        rawY = event.getRawY() - getStatusBarHeight();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iconImage.startAnimation(spinAnimation);

                downOffsetX = event.getX();
                downOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY() - getStatusBarHeight();
                break;

            case MotionEvent.ACTION_MOVE:
                if (hasMoved()) {
                    updatePosition();

                    dragging = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                iconImage.clearAnimation();

                // dragging is only set once the threshold is passed, so small jitter during a
                // press still counts as a tap.
                if (dragging) {
                    resetPosition();
                } else {
                    performClick();
                }
                dragging = false;
                break;

            default:
                dragging = false;
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

}
