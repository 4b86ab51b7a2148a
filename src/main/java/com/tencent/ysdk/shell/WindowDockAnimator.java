/*
 * Animates a floating icon window at one screen edge: it slides and fades in, waits, then slides
 * back and dims. animate picks start and end positions for the given edge, and buildAnimation
 * turns them into animations on the window layout params. The last set started is kept so that
 * cancel can stop it.
 */
package com.tencent.ysdk.shell;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.shell.framework.YSDKCore;

public class WindowDockAnimator implements DockListener {

  /**
   * 8 dp in pixels: the gap left between the icon and the edge at the end of the slide in.
   */
  private int margin;
  private Point position = new Point();
  private WindowManager.LayoutParams layoutParams;
  private WindowManager windowManager;
  private EdgeListener edgeListener;
  private AnimatorSet currentAnimator;
  private final int screenWidth;
  private final int screenHeight;

  public WindowDockAnimator(WindowManager.LayoutParams layoutParams, WindowManager windowManager,
                            EdgeListener edgeListener) {
    this.layoutParams = layoutParams;
    this.windowManager = windowManager;
    this.edgeListener = edgeListener;
    this.margin = DisplayUtils.dpToPx(YSDKCore.getInstance().getPluginContext(), 8.0f);
    // Screen size is read once here, from the current activity's decor view.
    screenWidth = DisplayUtils.getDecorViewWidth(YSDKCore.getInstance().getCurrentActivity());
    screenHeight = DisplayUtils.getDecorViewHeight(YSDKCore.getInstance().getCurrentActivity());
  }

  /**
   * The timeline is a 300 ms slide from start to end with a fade from 0 to 1, then a 500 ms pause,
   * then a 300 ms slide back with a fade from 1 to 0.35, about 1100 ms in all. The boolean is true
   * for the x-axis edges and false for the y-axis edges.
   */
  private AnimatorSet buildAnimation(int startValueX, int endValueX, boolean widthVertical,
                                     View view) {
    Animator needToStartAnimator = AnimatorFactory.createSlide(view, layoutParams, windowManager,
        widthVertical, startValueX, endValueX);
    Animator needToStartFadeAnimator = AnimatorFactory.createFade(view, 0f, 1f);
    AnimatorSet needToStartSet = new AnimatorSet();
    needToStartSet.setDuration(300);
    needToStartSet.playTogether(needToStartAnimator, needToStartFadeAnimator);

    Animator needToStopAnimator = AnimatorFactory.createDelay(500);
    Animator needToStopFadeAnimator = AnimatorFactory.createFade(view, 1f, 0.35f);
    Animator needTOStopSlideAnimator = AnimatorFactory.createSlide(view, layoutParams, windowManager
        , widthVertical, endValueX, startValueX);
    AnimatorSet needToStopSet = new AnimatorSet();
    needToStopSet.setDuration(300);
    needToStopSet.playTogether(needTOStopSlideAnimator, needToStopFadeAnimator);

    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playSequentially(needToStartSet, needToStopAnimator, needToStopSet);
    return animatorSet;
  }

  @Override
  public void animate(int edge, IconView iconView) {
    currentAnimator = null;
    // Edge 0 starts at the current x, lets the listener adjust the target and clamps a negative x
    // to 0. Edge 2 slides y from its current value to the margin. Edges 1 and 3 start half an icon
    // short of the screen width or height. Any other edge starts nothing.
    switch (edge) {
      case 0:
        int startValueX = layoutParams.x;
        position.x = layoutParams.x;
        position.y = layoutParams.y;
        if (edgeListener != null) {
          edgeListener.onEdgeUpdate(iconView.getView(), position);
        }
        if (position.x < 0) {
          position.x = 0;
        }
        currentAnimator = buildAnimation(startValueX, position.x + margin, true, iconView.getView());
        break;
      case 1:
        // For example, with screen width 1080, icon width 100 and margin 24, the start is 1030 and
        // the end is 1030 - 50 - 24 = 956.
        int startValueXR = screenWidth - iconView.getWidth() / 2;
        int endValueX = startValueXR - iconView.getWidth() / 2 - margin;
        currentAnimator = buildAnimation(startValueXR, endValueX, true, iconView.getView());
        break;
      case 2:
        currentAnimator = buildAnimation(layoutParams.y, margin, false, iconView.getView());
        break;
      case 3:
        int startValueY = screenHeight - iconView.getHeight() / 2;
        int endValueY = startValueY - iconView.getHeight() / 2 - margin;
        currentAnimator = buildAnimation(startValueY, endValueY, false, iconView.getView());
        break;
    }
    if (currentAnimator != null) {
      currentAnimator.start();
    }
  }

  @Override
  public void cancel() {
    if (currentAnimator != null) {
      currentAnimator.cancel();
    }
  }
}
