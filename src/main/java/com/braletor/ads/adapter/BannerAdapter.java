package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braletor.ads.BradedexAdType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A banner ad: getView is the banner, which realShow places on the activity's window.
 */
public abstract class BannerAdapter extends BaseAdapter {

    /** Whether the banner is placed on the window. */
    protected boolean isShowBanner = false;

    public BannerAdapter(Context context, String gridName, BradedexAdType adType) {
        super(context, gridName, adType);
    }

    public abstract View getView();

    public abstract void showBanner(boolean show);

    /** Places the banner with location as its gravity on the window. */
    public void realShow(Activity activity, int location, String adPositionId) {
        place(activity, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, location));
    }

    /** Places the banner's top left corner x, y pixels from the window's. */
    public void realShow(Activity activity, int x, int y, String adPositionId) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = x;
        params.topMargin = y;
        place(activity, params);
    }

    private void place(Activity activity, FrameLayout.LayoutParams params) {
        View view = getView();
        if (view == null) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, params);
        isShowBanner = true;
    }

    /** Reports the banner shown, with where it stands on the screen as ad_view_config. */
    public void getViewConfig(View view, Map<Object, Object> resultMap) {
        JSONObject config = new JSONObject();
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            try {
                config.put("x", location[0]).put("y", location[1])
                        .put("width", view.getWidth()).put("height", view.getHeight());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        resultMap.put("ad_view_config", config.toString());
        onAdShowSuccess(resultMap);
    }
}
