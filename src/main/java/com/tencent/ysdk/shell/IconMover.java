package com.tencent.ysdk.shell;

import android.view.View;

/**
 * Moves the floating icon's window onto a screen edge (0 left, 1 right, 2 top, 3 bottom).
 */
public interface IconMover {
    void animateToEdge(int edge, IconView iconView);

    void onViewAttached(View view);

    void cancel();
}
