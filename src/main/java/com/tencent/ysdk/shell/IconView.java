package com.tencent.ysdk.shell;

import android.graphics.Bitmap;
import android.view.View;

/**
 * The floating icon's view as IconWindowManager, the animators and the notch interceptor drive
 * it: its size and edge, its image and red point, and its moves.
 */
public interface IconView {
    View getView();

    View getContentView();

    int getWidth();

    int getHeight();

    int getMeasuredWidth();

    int getMeasuredHeight();

    int getIconWidth();

    int getIconHeight();

    int getIconSize();

    int getSizeMode();

    IconInfo getIconInfo();

    void applyStyle(IconStyle iconStyle);

    void refresh();

    void setIconImage(Bitmap bitmap);

    void setIconBitmap(Bitmap bitmap);

    void setRedPointVisible(boolean visible);

    void setFingerPushed(boolean pushed);

    void setVisibleExcept(boolean visible, IconView exceptIconView);

    void moveTo(int x);

    void restorePosition();

    void restoreState();

    void reset();

    void onMoving();

    void onReleased();

    int getEdge();

    void setEdge(int edge);

    void dockToEdge(boolean animate, IconView iconView);

    void setDockAnimator(WindowDockAnimator animator);

    void setIconMover(IconMover mover);

    void show();

    void onShown();

    void hide();
}
