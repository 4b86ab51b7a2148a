/*
 * Loads and shows a TopOn interstitial and relays the SDK's listener events to the InterAdapter
 * callbacks. setUp stores the activity and starts the SDK once. realFetch loads through one
 * ATInterstitial created on the first fetch. realShow displays the ad only when it is ready and
 * reports a show failure otherwise. A single resultMap, refilled on each fetch and show, carries
 * the position id plus error, eCPM and close details into each callback.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.braletor.ads.Constant;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.InterAdapter;

import java.util.HashMap;
import java.util.Map;

public class TopOnInterstitialAdapter extends InterAdapter implements ATInterstitialListener {

    private ATInterstitial atInterstitial;

    private final String TAG = "LogUtils__"+ TopOnInterstitialAdapter.class.getName();

    /**
     * Cleared rather than replaced on each fetch and show; the SDK callbacks assume realFetch has
     * created it.
     */
    private Map<Object, Object> resultMap;

    private Activity mActivity;

    public TopOnInterstitialAdapter(Context context, String str, BradedexAdType bradedexAdType) {
        super(context, str, bradedexAdType);
    }

    @Override
    public void setUp(Activity activity) {
        mActivity = activity;

        Log.i(TAG,"setUp");
        TopOnInit.init(activity,Constant.CHANNEL_AD_APP_ID,Constant.CHANNEL_AD_KEY_ID);
    }

    /**
     * 初始化并加载插屏广告
     */
    @Override
    public void realFetch(String pst) {
        Log.d(TAG,"Start fetch Topon Intertstitial");

        if (resultMap == null) {
            resultMap = new HashMap<>();
        }else {
            resultMap.clear();
        }
        resultMap.put("adPositionId",pst);

        // Created once with this adapter as listener and reused for later loads until recycle
        // drops it.
        if (atInterstitial == null) {
            atInterstitial = new ATInterstitial(mActivity,Constant.CHANNEL_AD_INTER_ID);
            atInterstitial.setAdListener(this);
        }

        atInterstitial.load();
    }

    @Override
    public void realFetch(String pst, int w, int h) {

    }

    /**
     * 展示已加载的插屏广告，未就绪时回调展示失败
     *
     * @param pst
     */
    @Override
    public void realShow(String pst) {
        Log.d(TAG,"Let's show Topon Interstitial");
        if (resultMap == null) {
            resultMap = new HashMap<>();
        }else {
            resultMap.clear();
        }
        resultMap.put("adPositionId",pst);

        // Showing needs both a fetched instance and a finished load; otherwise the failure is
        // reported at once with code "-1" and no SDK call is made.
        if (atInterstitial != null && atInterstitial.isAdReady()) {
            atInterstitial.show(mActivity);
        }else {
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "Interstitial AD unready");

            onAdShowFail(resultMap);
        }
    }


    @Override
    public void hide() {
        Log.i(TAG,"hide");
    }

    @Override
    public void close() {

    }

    @Override
    public void recycle() {
        try {
            // Only drops the reference, so the next realFetch builds a new instance.
            this.atInterstitial = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onInterstitialAdLoaded() {
        onAdLoadSuccess(resultMap);
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        Log.i(TAG,"onInterstitialAdLoadFail--"+adError.printStackTrace());

        // Stores AdError's platform code and message next to the position id.
        resultMap.put("ad_errcode", adError.getPlatformCode());
        resultMap.put("ad_errmsg", adError.getPlatformMSG());

        onAdLoadFail(resultMap);
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        onAdClicked(resultMap);
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        // The show-success payload includes an empty ad_view_config entry.
        resultMap.put("ad_view_config", "");
        onAdShowSuccess(resultMap);
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        // Closing always reports is_complete as false, along with the eCPM and currency from the
        // SDK's ad info.
        resultMap.put("is_complete", false);
        resultMap.put("ad_ecpm", atAdInfo.getEcpm());
        resultMap.put("ad_ecpm_currency", atAdInfo.getCurrency());

        onAdClosed(resultMap);
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        // A video error is reported as a show failure with the platform code and message.
        Log.i(TAG,"onInterstitialAdVideoError--"+adError.printStackTrace());
        resultMap.put("ad_errcode", adError.getPlatformCode());
        resultMap.put("ad_errmsg", adError.getPlatformMSG());

        onAdShowFail(resultMap);
    }

    /**
     * As in the banner adapter, each onAd override calls the base class before logging.
     */
    @Override
    public void onAdLoadSuccess(Map<Object, Object> map) {
        super.onAdLoadSuccess(map);
        Log.i(TAG,"onAdLoadSuccess");
    }

    @Override
    public void onAdLoadFail(Map<Object, Object> map) {
        super.onAdLoadFail(map);
        Log.i(TAG,"onAdLoadFail");
    }

    @Override
    public void onAdShowSuccess(Map<Object, Object> map) {
        super.onAdShowSuccess(map);
        Log.i(TAG,"onAdShowSuccess");
    }

    @Override
    public void onAdShowFail(Map<Object, Object> map) {
        super.onAdShowFail(map);
        Log.i(TAG,"onAdShowFail");
    }

    @Override
    public void onAdClosed(Map<Object, Object> map) {
        super.onAdClosed(map);
        Log.i(TAG,"onAdClosed");
    }

    @Override
    public void onAdClicked(Map<Object, Object> map) {
        super.onAdClicked(map);
        Log.i(TAG,"onAdClicked");
    }
}
