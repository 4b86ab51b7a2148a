package com.tencent.ysdk.shell;

/**
 * Plays the dock animation of an icon on an edge (0 left, 1 right, 2 top, 3 bottom).
 */
public interface DockListener {
    void animate(int edge, IconView iconView);

    void cancel();
}
