/*
 * Slides the floating icon's window to one screen edge while fading it, by animating one
 * coordinate of a shared WindowManager.LayoutParams and pushing each frame to the WindowManager.
 * animateToEdge builds an AnimatorSet that runs a fade and a move together for 300 ms.
 * computeEdgePosition supplies the move's target: it places the icon against the chosen edge, lets
 * the EdgeListener adjust the point, then pushes it half the icon's size past the edge. The layout
 * params object is held by reference, so every write here is seen by any other holder of the same
 * object. When the move ends, the final x and y are saved under the user's open_id.
 */
package com.tencent.ysdk.shell;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.YSDKCore;

public class IconMoveAnimator implements IconMover {
	/**
	 * Most recent set started by animateToEdge; cancel acts only on this one, and each new call
	 * replaces the reference.
	 */
	private AnimatorSet moveAnimator;
	/**
	 * Set true when the move animation starts and false when it ends.
	 */
	private boolean animating;
	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	/**
	 * Reused scratch point; computeEdgePosition returns this same instance, so the next call
	 * overwrites its result.
	 */
	private Point tempPoint = new Point();
	private EdgeListener windowHelper;

	public IconMoveAnimator(EdgeListener windowHelper, @NonNull WindowManager.LayoutParams layoutParams, @NonNull WindowManager windowManager) {
		this.windowHelper = windowHelper;
		this.layoutParams = layoutParams;
		this.windowManager = windowManager;
	}

	/**
	 * Starts from the current layout x/y and changes only the coordinate across the chosen edge,
	 * so the icon keeps its place along that edge. Example: edge 1 with screen width 1080, icon
	 * width 120, nav size 0 and no change from the helper gives x = 960, then 960 + 60 = 1020,
	 * leaving half the icon off screen.
	 */
	private Point computeEdgePosition(View iconView, int edge) {
		int screenWidth = DisplayUtils.getScreenWidth(YSDKCore.getInstance()
				.getCurrentActivity());
		int screenHeight = DisplayUtils.getScreenHeight(YSDKCore.getInstance()
				.getCurrentActivity());
		// Subtracted only for the right edge, keeping the icon clear of a visible navigation bar
		// on that side.
		int navWidth = DisplayUtils.getNavBarHeightIfVisible(YSDKCore.getInstance()
				.getCurrentActivity());
		tempPoint.x = layoutParams.x;
		tempPoint.y = layoutParams.y;
		// 0 left, 1 right, 2 top, 3 bottom
		switch (edge) {
		case 0:
			tempPoint.x = 0;
			adjustViewLocation(iconView, tempPoint);
			tempPoint.x = (int) (tempPoint.x - iconView.getMeasuredWidth()/2.0f);
			break;
		case 1:
			tempPoint.x = screenWidth - iconView.getWidth() - navWidth;
			adjustViewLocation(iconView, tempPoint);
			tempPoint.x = (int) (tempPoint.x + iconView.getMeasuredWidth()/2.0f);
			break;
		case 2:
			tempPoint.y = 0;
			adjustViewLocation(iconView, tempPoint);
			tempPoint.y = (int) (tempPoint.y - iconView.getMeasuredHeight()/2.0f);
			break;
		case 3:
			tempPoint.y = screenHeight - iconView.getMeasuredHeight();
			adjustViewLocation(iconView, tempPoint);
			tempPoint.y = (int) (tempPoint.y + iconView.getMeasuredHeight()/2.0f);
			break;
		// Any edge value outside 0 to 3 is placed like the left edge.
		default:
			tempPoint.x = 0;
			adjustViewLocation(iconView, tempPoint);
			tempPoint.x = (int) (tempPoint.x - iconView.getMeasuredWidth()/2.0f);
			break;
		}
		return tempPoint;
	}

	/**
	 * Writes the frame value into x for edges 0 and 1 and into y otherwise, then relayouts the
	 * window; an exception from updateViewLayout, as when the view is not attached, is printed and
	 * that frame is skipped.
	 */
	private void applyAnimatedValue(int edge, View view, float animatedValue) {
		try {
			if (isHorizontalEdge(edge)) {
				layoutParams.x = (int) animatedValue;
				windowManager.updateViewLayout(view, layoutParams);
			} else {
				layoutParams.y = (int) animatedValue;
				windowManager.updateViewLayout(view, layoutParams);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void adjustViewLocation(View iconView, Point iconPosition) {
		if (windowHelper != null) {
			windowHelper.adjustLocation(iconView, iconPosition);
		}
	}

	/**
	 * Only edges 0 and 1 animate the x coordinate; any other value animates y.
	 */
	private boolean isHorizontalEdge(int edge) {
		return edge == 0 || edge == 1;
	}

	/**
	 * Fades from fully opaque to 35% alpha; the duration comes from the set that plays it.
	 */
	private Animator createFadeAnimator(View view) {
		ObjectAnimator opacityAnimator = ObjectAnimator.ofFloat(view,
				View.ALPHA, 1f,
				0.35f);

		return opacityAnimator;
	}

	/**
	 * Animates from the current layout coordinate to the edge target on the axis isHorizontalEdge
	 * picks. The target is computed once here, so screen changes during the slide do not move it.
	 */
	private Animator createMoveAnimator(View view, int edge) {
		Point position = computeEdgePosition(view, edge);
		ValueAnimator moveValue;
		if (isHorizontalEdge(edge)) {
			moveValue = ValueAnimator.ofFloat(layoutParams.x, position.x);
		} else {
			moveValue = ValueAnimator.ofFloat(layoutParams.y, position.y);
		}
		
		moveValue.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				animating = false;
				// Reads the login record at the moment the slide ends and stores the landed point
				// so the icon can reopen there.
				IconPrefs.setViewPosition(UserApiFacade.getInstance()
						.getLoginRecord().open_id, layoutParams.x, layoutParams.y);
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}

			@Override
			public void onAnimationStart(Animator animator) {
				animating = true;
				// Lets the window sit partly off screen during the slide, which the
				// half-past-the-edge target needs.
				layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			}
		});
		
		moveValue.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Object animatedValue = animation.getAnimatedValue();
				// The animator was built with ofFloat, so values are Float; the check guards the
				// cast.
				if (animatedValue instanceof Float){
					applyAnimatedValue(edge, view, (Float)animatedValue);
				}
			}
		});
		return moveValue;
	}

	@Override
	public void animateToEdge(int edge, IconView iconView) {
        // The local moveAnimator below is the move animation alone; this.moveAnimator is the set
        // that plays it together with the fade.
        moveAnimator = new AnimatorSet();
        Animator fadeAnimator = createFadeAnimator(iconView.getView());
        Animator moveAnimator = createMoveAnimator(iconView.getView(), edge);

        this.moveAnimator.playTogether(fadeAnimator, moveAnimator);
        // Duration set on the set applies to both child animators.
        this.moveAnimator.setDuration(300L);
        this.moveAnimator.start();
	}

	/**
	 * Nothing to prepare when the icon is attached.
	 */
	@Override
	public void onViewAttached(View view) {

	}

	/**
	 * 取消动画
	 */
	@Override
	public void cancel() {
		// Does nothing before the first animateToEdge call.
		if (moveAnimator != null) {
			moveAnimator.cancel();
		}
	}
}
