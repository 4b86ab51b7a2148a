package com.tencent.ysdk.shell;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * Shows the banner in a floating window over the current activity once its image is loaded: a
 * tap on the image opens the ad's address, "关闭" closes it.
 */
public class AdDisplay {
    private static final int BROWSER_TYPE = 8;
    private final String imageUrl;
    private final String actionUrl;
    private View bannerView;

    public AdDisplay(String imageUrl, String actionUrl) {
        this.imageUrl = imageUrl;
        this.actionUrl = actionUrl;
    }

    public void show() {
        final Activity activity = YSDKCore.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            Logger2.warn("AD_Module", "no activity for the banner");
            return;
        }
        ThreadManager.getInstance().runOnPool(new Runnable() {
            @Override
            public void run() {
                DisplayUtils.loadBitmapFromUrl(imageUrl, new DisplayUtils.ImageCallback() {
                    @Override
                    public void onSuccess(final Bitmap bitmap) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                attach(activity, bitmap);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        Logger2.warn("AD_Module", "banner image not loaded: " + imageUrl);
                    }
                });
            }
        });
    }

    private void attach(final Activity activity, Bitmap bitmap) {
        if (activity.isFinishing()) {
            return;
        }
        FrameLayout frame = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        image.setImageBitmap(bitmap);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(activity);
                ActivityRouter.openUrl(activity, actionUrl, null, BROWSER_TYPE);
            }
        });
        frame.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.parseColor("#99000000"));
        int padding = DisplayUtils.dpToPx(activity, 6f);
        close.setPadding(padding, padding, padding, padding);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(activity);
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        try {
            activity.getWindowManager().addView(frame, params);
            bannerView = frame;
        } catch (Exception e) {
            Logger2.error("AD_Module", e);
        }
    }

    private void dismiss(Activity activity) {
        if (bannerView != null) {
            try {
                activity.getWindowManager().removeView(bannerView);
            } catch (Exception e) {
                Logger2.error("AD_Module", e);
            }
            bannerView = null;
        }
    }
}
