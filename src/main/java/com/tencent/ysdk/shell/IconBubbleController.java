package com.tencent.ysdk.shell;

import android.view.View;
import android.view.WindowManager;

/**
 * Shows a message's text in the icon's bubble: the bubble's window widens to hold the text and
 * comes fully onto the screen; when the bubble closes (after 2 s, on a tap or a drag) the window
 * narrows to the icon again and docks on its edge.
 */
public class IconBubbleController implements BubbleController {
    private Listener bubble;

    @Override
    public void setListener(Listener listener) {
        this.bubble = listener;
    }

    @Override
    public void showText(final Listener bubble, final String text) {
        final MsgBubbleView view = (MsgBubbleView) bubble;
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setMessageText(text);
                bubble.expand();
                WindowManager.LayoutParams params = windowParams(view);
                if (params == null) {
                    return;
                }
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY));
                int width = view.getMeasuredWidth();
                int screenWidth = DisplayUtils.getScreenWidth(view.getContext());
                params.x = Math.max(0, Math.min(params.x, screenWidth - width));
                view.restoreState();
                resize(view, params, width);
            }
        });
    }

    @Override
    public boolean isAnimating() {
        return false;
    }

    /**
     * A tap on the icon while the bubble is open closes it (the tap also opens the menu).
     */
    @Override
    public void onBubbleClick(Listener bubble) {
        dismiss((IconView) bubble);
    }

    /**
     * Only an open bubble (state 1 or 2) closes.
     */
    @Override
    public void dismiss(IconView bubble) {
        Listener listener = (Listener) bubble;
        if (listener.getState() != 1 && listener.getState() != 2) {
            return;
        }
        listener.close();
        WindowManager.LayoutParams params = windowParams(bubble.getView());
        if (params != null) {
            resize(bubble.getView(), params, bubble.getIconWidth());
            bubble.dockToEdge(false, bubble);
        }
    }

    /**
     * The params of the icon's window, or null while it isn't shown.
     */
    private WindowManager.LayoutParams windowParams(View view) {
        if (view.getParent() == null || !(view.getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return null;
        }
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    private void resize(View view, WindowManager.LayoutParams params, int width) {
        params.width = width;
        try {
            IconWindowManager.getInstance().getWindowManager().updateViewLayout(view, params);
        } catch (Exception e) {
            Logger2.error("YSDK ICON", e);
        }
        if (bubble != null) {
            bubble.updateWidth(width);
        }
    }
}
