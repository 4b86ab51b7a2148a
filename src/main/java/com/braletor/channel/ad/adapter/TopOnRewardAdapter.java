/*
 * Wraps the SDK's ATRewardVideoAd as a RewardAdapter. setUp stores the activity and initializes
 * the SDK, realFetch loads an ad and realShow shows it, and the SDK reports back through the
 * ATRewardVideoListener methods implemented here. Each SDK callback is forwarded to the matching
 * onAd* override, which stamps a position id and passes one shared result map to the base class.
 * Load events carry the id from the last realFetch, while show, click, reward and close events
 * carry the id from the last realShow. setUp must run before realFetch, because the ad object is
 * built with the stored activity.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.braletor.ads.Constant;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.RewardAdapter;

import java.util.HashMap;
import java.util.Map;

public class TopOnRewardAdapter extends RewardAdapter implements ATRewardVideoListener {

    private final String TAG = "LogUtils_" + TopOnRewardAdapter.class.getName();
    private ATRewardVideoAd atRewardVideoAd;
    private Activity activity;

    /**
     * 激励广告是否已经播放完成
     */
    private boolean isComplete = false;

    /**
     * One map is reused for every callback of this adapter and is created lazily by realFetch or
     * realShow. Entries written by an earlier event, such as error codes, stay in it until they
     * are overwritten.
     */
    private Map<Object, Object> resultMap;

    /**
     * fetch AD flag
     */
    private String fetchPositionId = "";

    /**
     * show AD flag
     */
    private String showPositionId = "";

    public TopOnRewardAdapter(Context context, String gridName, BradedexAdType adType) {
        super(context, gridName, adType);
    }

    @Override
    public void setUp(Activity activity) {
        this.activity = activity;
        TopOnInit.init(activity, Constant.CHANNEL_AD_APP_ID, Constant.CHANNEL_AD_KEY_ID);
        Log.i(TAG, "Setup Reward AD adapter");
    }

    @Override
    public void realFetch(String adPositionId) {
        Log.d(TAG, "TopOnRewardAdapter--realFetch");
        fetchPositionId = adPositionId;
        if (resultMap == null) {
            resultMap = new HashMap<Object, Object>();
        }
        // The ad object is created once and reused for later loads. Only recycle clears it, so the
        // next fetch after recycle builds a fresh one bound to the current activity and this
        // listener.
        if (atRewardVideoAd == null) {
            //激励视频id
            atRewardVideoAd = new ATRewardVideoAd(activity, Constant.CHANNEL_AD_REWARD_ID);
            atRewardVideoAd.setAdListener(this);
        }
        atRewardVideoAd.load();
    }

    /**
     * The sized fetch variant does nothing, so reward videos are only loaded through
     * realFetch(String).
     */
    @Override
    public void realFetch(String adPositionId, int width, int height) {
    }

    @Override
    public void realShow(String adPositionId) {
        Log.d(TAG, "Let's show Reward video AD if prepared");
        showPositionId = adPositionId;
        if (resultMap == null) {
            resultMap = new HashMap<Object, Object>();
        }
        // When nothing is loaded, a show request is reported at once as a show failure with code
        // "-1" instead of calling the SDK.
        if (atRewardVideoAd != null && atRewardVideoAd.isAdReady()) {
            atRewardVideoAd.show(activity);
        } else {
            Log.d(TAG, "reward video AD unready");
            resultMap.put("ad_errcode", "-1");
            resultMap.put("ad_errmsg", "reward video AD unready");
            onAdShowFail(resultMap);
        }
    }

    @Override
    public void hide() {
        Log.i(TAG, "hide");
    }

    @Override
    public void close() {

    }

    @Override
    public void recycle() {
        try {
            Log.d(TAG, "atRewardVideoAd recycled");
            atRewardVideoAd = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        onAdLoadSuccess(resultMap);
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        Log.i(TAG, "onRewardedVideoAdFailed--" + adError.printStackTrace());
        resultMap.put("ad_errcode", adError.getCode());
        resultMap.put("ad_errmsg", adError.getDesc());
        onAdLoadFail(resultMap);
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        // The flag is reset on each play so that the close event reports true only if onReward
        // fired during this playback. For example, play start, reward, close gives is_complete
        // true, while play start then close gives false.
        isComplete = false;
        onAdShowSuccess(resultMap);
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        Log.i(TAG, "onRewardedVideoAdPlayFailed--" + adError.printStackTrace());
        resultMap.put("ad_errcode", adError.getCode());
        resultMap.put("ad_errmsg", adError.getDesc());
        onAdShowFail(resultMap);
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        // Close is the point where completion and the ad's eCPM and currency are reported together
        // to the base class.
        resultMap.put("is_complete", isComplete);
        resultMap.put("ad_ecpm", atAdInfo.getEcpm());
        resultMap.put("ad_ecpm_currency", atAdInfo.getCurrency());
        onAdClosed(resultMap);
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        onAdClicked(resultMap);
    }

    /**
     * The SDK's reward grant is treated as the playback completing and is reported as
     * show-complete.
     */
    @Override
    public void onReward(ATAdInfo atAdInfo) {
        isComplete = true;
        onAdShowComplete(resultMap);
    }

    /**
     * @param resultMap 通用的回调方法
     */
    @Override
    public void onAdLoadSuccess(Map<Object, Object> resultMap) {
        // Load results are tagged with the position id from the last realFetch, while the
        // show-side overrides below use the id from the last realShow.
        resultMap.put("adPositionId", fetchPositionId);
        super.onAdLoadSuccess(resultMap);
        Log.i(TAG, "onAdLoadSuccess");
    }

    /**
     * @param resultMap 通用的回调方法
     */
    @Override
    public void onAdLoadFail(Map<Object, Object> resultMap) {
        resultMap.put("adPositionId", fetchPositionId);
        super.onAdLoadFail(resultMap);
        Log.i(TAG, "onAdLoadFail");
    }

    /**
     * @param resultMap 通用的回调方法
     */
    @Override
    public void onAdShowSuccess(Map<Object, Object> resultMap) {
        resultMap.put("adPositionId", showPositionId);
        super.onAdShowSuccess(resultMap);
        Log.i(TAG, "onAdShowSuccess");
    }

    /**
     * @param resultMap 通用的回调方法
     */
    @Override
    public void onAdShowFail(Map<Object, Object> resultMap) {
        resultMap.put("adPositionId", showPositionId);
        super.onAdShowFail(resultMap);
        Log.i(TAG, "onAdShowFail");
    }

    /**
     * @param resultMap 通用的回调方法
     */
    @Override
    public void onAdShowComplete(Map<Object, Object> resultMap) {
        resultMap.put("adPositionId", showPositionId);
        super.onAdShowComplete(resultMap);
        Log.i(TAG, "onAdShowComplete");
    }

    /**
     * @param resultMap 通用的回调方法
     */
    @Override
    public void onAdClosed(Map<Object, Object> resultMap) {
        resultMap.put("adPositionId", showPositionId);
        super.onAdClosed(resultMap);
        Log.i(TAG, "onAdClosed");
    }

    /**
     * @param resultMap 通用的回调方法
     */
    @Override
    public void onAdClicked(Map<Object, Object> resultMap) {
        resultMap.put("adPositionId", showPositionId);
        super.onAdClicked(resultMap);
        Log.i(TAG, "onAdClicked");
    }
}
