package com.tencent.ysdk.shell;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

/**
 * The pieces of the icon's dock animation: a slide of its window, a fade, and a pause.
 */
public class AnimatorFactory {

    /**
     * Moves the window's x (horizontal) or y from start to end, updating its layout on each frame.
     * Layout errors, such as a detached view, are logged and skipped.
     */
    public static Animator createSlide(final View view, final WindowManager.LayoutParams layoutParams,
            final WindowManager windowManager, final boolean horizontal, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (horizontal) {
                    layoutParams.x = value;
                } else {
                    layoutParams.y = value;
                }
                try {
                    windowManager.updateViewLayout(view, layoutParams);
                } catch (Exception e) {
                    Logger2.error("YSDK ICON", e);
                }
            }
        });
        return animator;
    }

    public static Animator createFade(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
    }

    public static Animator createDelay(long durationMs) {
        ValueAnimator animator = ValueAnimator.ofInt(0, 1);
        animator.setDuration(durationMs);
        return animator;
    }
}
