package com.braletor.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.braletor.ads.BradedexAdType;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad type of one ad network. The game's activity sets it up, fetches and shows; the network's
 * callbacks report through the onAdX methods, each with a map of results (adPositionId, ad_errcode,
 * ad_errmsg, is_complete, ad_ecpm, ad_ecpm_currency), which go on to the listener.
 */
public abstract class BaseAdapter {

    /** Hears an adapter's results: event is the reporting method's name, e.g. "onAdClosed". */
    public interface AdListener {
        void onAdEvent(BradedexAdType adType, String event, Map<Object, Object> result);
    }

    private final String TAG = "LogUtils_" + BaseAdapter.class.getName();
    protected Context context;
    protected String gridName;
    protected BradedexAdType adType;
    private AdListener adListener;

    public BaseAdapter(Context context, String gridName, BradedexAdType adType) {
        this.context = context;
        this.gridName = gridName;
        this.adType = adType;
    }

    public BradedexAdType getAdType() {
        return adType;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public abstract void setUp(Activity activity);

    public abstract void realFetch(String adPositionId);

    public abstract void realFetch(String adPositionId, int width, int height);

    public abstract void realShow(String adPositionId);

    public abstract void hide();

    public abstract void close();

    public abstract void recycle();

    public void onAdLoadSuccess(Map<Object, Object> resultMap) {
        report("onAdLoadSuccess", resultMap);
    }

    public void onAdLoadFail(Map<Object, Object> resultMap) {
        report("onAdLoadFail", resultMap);
    }

    public void onAdShowSuccess(Map<Object, Object> resultMap) {
        report("onAdShowSuccess", resultMap);
    }

    public void onAdShowFail(Map<Object, Object> resultMap) {
        report("onAdShowFail", resultMap);
    }

    public void onAdShowComplete(Map<Object, Object> resultMap) {
        report("onAdShowComplete", resultMap);
    }

    public void onAdClosed(Map<Object, Object> resultMap) {
        report("onAdClosed", resultMap);
    }

    public void onAdClicked(Map<Object, Object> resultMap) {
        report("onAdClicked", resultMap);
    }

    /** Hands on a copy, as the adapters keep filling their map. */
    private void report(String event, Map<Object, Object> resultMap) {
        Map<Object, Object> result = new HashMap<>();
        if (resultMap != null) {
            result.putAll(resultMap);
        }
        Log.i(TAG, gridName + " " + adType + " " + event + " " + result);
        if (adListener != null) {
            adListener.onAdEvent(adType, event, result);
        }
    }
}
