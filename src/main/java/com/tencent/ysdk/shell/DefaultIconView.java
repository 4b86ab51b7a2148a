package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The floating icon: a message bubble (MsgBubbleView) around the icon itself (Plate), whose
 * bubble controller shows a message's text beside the icon.
 */
public class DefaultIconView extends MsgBubbleView {

    public DefaultIconView(Context context, EdgeListener windowHelper) {
        super(context, new Plate(context, windowHelper));
        setController(new IconBubbleController());
    }

    /**
     * A drag closes the bubble first.
     */
    @Override
    public void onMoving() {
        requestClose();
        super.onMoving();
    }

    /**
     * The configured image on a round plate, with a red point in its corner. Its touches go to the
     * window helper; it docks its window (the bubble, its root view) on its edge with the mover,
     * and plays the dock animation when first shown.
     */
    static class Plate extends FrameLayout implements IconView {
        private final ImageView imageView;
        private final View redPointView;
        private final int iconSize;
        private int edge;
        private WindowDockAnimator dockAnimator;
        private IconMover iconMover;

        Plate(Context context, EdgeListener windowHelper) {
            super(context);
            iconSize = DisplayUtils.dpToPx(context, 44f);
            GradientDrawable plate = new GradientDrawable();
            plate.setShape(GradientDrawable.OVAL);
            plate.setColor(Color.parseColor("#1E88E5"));
            imageView = new ImageView(context);
            imageView.setBackground(plate);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(iconSize, iconSize));

            int redPointSize = DisplayUtils.dpToPx(context, 10f);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            redPointView = new View(context);
            redPointView.setBackground(dot);
            redPointView.setVisibility(GONE);
            addView(redPointView, new LayoutParams(redPointSize, redPointSize, Gravity.TOP | Gravity.END));

            setOnTouchListener(windowHelper);
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public View getContentView() {
            return imageView;
        }

        @Override
        public int getIconWidth() {
            return iconSize;
        }

        @Override
        public int getIconHeight() {
            return iconSize;
        }

        @Override
        public int getIconSize() {
            return iconSize;
        }

        /**
         * 0: the icon keeps its size.
         */
        @Override
        public int getSizeMode() {
            return 0;
        }

        @Override
        public IconInfo getIconInfo() {
            return new IconInfo();
        }

        @Override
        public void applyStyle(IconStyle iconStyle) {
        }

        @Override
        public void refresh() {
            invalidate();
        }

        @Override
        public void setIconImage(Bitmap bitmap) {
            setIconBitmap(bitmap);
        }

        /**
         * May be called off the UI thread (the image is downloaded on the pool).
         */
        @Override
        public void setIconBitmap(final Bitmap bitmap) {
            post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(bitmap);
                }
            });
        }

        @Override
        public void setRedPointVisible(boolean visible) {
            redPointView.setVisibility(visible ? VISIBLE : GONE);
        }

        @Override
        public void setFingerPushed(boolean pushed) {
            setPressed(pushed);
        }

        @Override
        public void setVisibleExcept(boolean visible, IconView exceptIconView) {
            if (exceptIconView != bubble()) {
                bubble().getView().setVisibility(visible ? VISIBLE : GONE);
            }
        }

        @Override
        public void moveTo(int x) {
            View window = bubble().getView();
            if (window.getLayoutParams() instanceof WindowManager.LayoutParams && window.getParent() != null) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                params.x = x;
                IconWindowManager.getInstance().getWindowManager().updateViewLayout(window, params);
            }
        }

        @Override
        public void restorePosition() {
            dockToEdge(false, bubble());
        }

        @Override
        public void restoreState() {
            bubble().getView().setAlpha(1f);
            setPressed(false);
        }

        /**
         * Stops any running move or dock animation.
         */
        @Override
        public void reset() {
            if (iconMover != null) {
                iconMover.cancel();
            }
            if (dockAnimator != null) {
                dockAnimator.cancel();
            }
            setPressed(false);
        }

        @Override
        public void onMoving() {
            reset();
            bubble().getView().setAlpha(1f);
            setPressed(true);
        }

        @Override
        public void onReleased() {
            setPressed(false);
        }

        @Override
        public int getEdge() {
            return edge;
        }

        @Override
        public void setEdge(int edge) {
            this.edge = edge;
        }

        /**
         * animate plays the dock animation (out from the edge and back); otherwise the mover snaps the
         * icon half off its edge.
         */
        @Override
        public void dockToEdge(boolean animate, IconView iconView) {
            if (animate && dockAnimator != null) {
                dockAnimator.animate(edge, iconView);
            } else if (iconMover != null) {
                iconMover.animateToEdge(edge, iconView);
            }
        }

        @Override
        public void setDockAnimator(WindowDockAnimator animator) {
            this.dockAnimator = animator;
        }

        @Override
        public void setIconMover(IconMover mover) {
            this.iconMover = mover;
        }

        /**
         * Shows the icon's window again where its params now say.
         */
        @Override
        public void show() {
            View window = bubble().getView();
            window.setVisibility(VISIBLE);
            if (window.getParent() != null && window.getLayoutParams() instanceof WindowManager.LayoutParams) {
                IconWindowManager.getInstance().getWindowManager().updateViewLayout(window, window.getLayoutParams());
            }
        }

        @Override
        public void onShown() {
            dockToEdge(true, bubble());
        }

        @Override
        public void hide() {
            bubble().getView().setVisibility(GONE);
        }

        /**
         * The window's view: the bubble that holds this plate.
         */
        private IconView bubble() {
            return (IconView) getRootView();
        }
    }
}
