package com.tencent.ysdk.shell;

/**
 * Drives a message bubble beside the icon: shows its text, animates it open and shut, and hears
 * its clicks. The bubble is its Listener.
 */
public interface BubbleController {
    void setListener(Listener listener);

    void showText(Listener bubble, String text);

    boolean isAnimating();

    void onBubbleClick(Listener bubble);

    void dismiss(IconView bubble);

    /**
     * The bubble's side: its state (0 reset, 1 shown or expanded, 2 collapsed, 3 closed), its
     * size and the steps of its life.
     */
    interface Listener {
        void updateWidth(int width);

        void setDockListener(DockListener listener);

        int getIconId();

        int getIconIndex();

        int getState();

        void markShown();

        void expand();

        void collapse();

        void close();

        void onStart();

        void onStop();

        void onPause();

        void onDestroy();

        void onRecycle();
    }
}
