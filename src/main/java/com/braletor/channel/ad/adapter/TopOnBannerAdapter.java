/*
 * Wraps a TopOn banner in a FrameLayout container and maps the SDK's listener calls onto the
 * BannerAdapter callbacks. setUp must run first: it stores the activity, works out the banner
 * width and starts the SDK once through TopOnInit. Each realFetch builds a new banner view and
 * container and starts a load. realShow makes the container visible, getView hands it to the base
 * class, and onBannerClose removes it from the window. A shared resultMap carries the position id
 * plus any error data into every callback.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.braletor.ads.Constant;
import com.braletor.ads.BradedexAdType;
import com.braletor.ads.adapter.BannerAdapter;
import com.braletor.ads.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

public class TopOnBannerAdapter extends BannerAdapter implements ATBannerListener {

    private final String TAG = "LogUtils_" + TopOnBannerAdapter.class.getName();
    private Activity mActivity;
    private ATBannerView mBanner;
    /**
     * Created or cleared on each fetch and show and passed to every callback; SDK callbacks assume
     * it is non-null, which realFetch ensures before loadAd.
     */
    private Map<Object, Object> resultMap;
    /**
     * Reset on each fetch and set true once the SDK reports the banner shown.
     */
    private boolean isShowAdSuccess = false;
    private FrameLayout frameLayout;
    /**
     * Banner width in pixels, set by setUp and 0 until then.
     */
    private int mAdWith = 0;


    public TopOnBannerAdapter(Context context, String str, BradedexAdType bradedexAdType) {
        super(context, str, bradedexAdType);
    }

    @Override
    public void setUp(Activity activity) {
        this.mActivity = activity;

        // Landscape uses half the screen width and portrait the full width, so a 2400px-wide
        // landscape screen gives 1200.
        mAdWith = ScreenUtils.isScreenLandscape(activity) ? ScreenUtils.getPixelsWidth(activity) / 2 : ScreenUtils.getPixelsWidth(activity);

        TopOnInit.init(activity, Constant.CHANNEL_AD_APP_ID, Constant.CHANNEL_AD_KEY_ID);
        Log.i(TAG, "setUp--mAdWith:" + mAdWith);
    }

    @Override
    public void realFetch(String pst) {
        Log.d(TAG, "Start fetch Mob Banner");
        resultMap = new HashMap<>();
        resultMap.put("adPositionId", pst);

        isShowAdSuccess = false;
        // Each fetch replaces mBanner with a new view, which needs mActivity from setUp.
        mBanner = new ATBannerView(mActivity);

        mBanner.setPlacementId(Constant.CHANNEL_AD_BANNER_ID);
        mBanner.setVisibility(View.VISIBLE);
        mBanner.setBannerAdListener(this);


        frameLayout = new FrameLayout(mActivity);
        // The width comes from setUp, and the height of 200 is raw pixels, not dp.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mAdWith,200);

        frameLayout.addView(mBanner,layoutParams);

        // The load starts only after the listener is attached and resultMap is filled, so
        // onBannerLoaded and onBannerFailed find the position id.
        mBanner.loadAd();


    }

    @Override
    public void realFetch(String pst, int w, int h) {
        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", pst);

        isShowAdSuccess = false;
        mBanner = new ATBannerView(mActivity);

        mBanner.setPlacementId(Constant.CHANNEL_AD_BANNER_ID);
        mBanner.setVisibility(View.VISIBLE);
        mBanner.setBannerAdListener(this);


        frameLayout = new FrameLayout(mActivity);
        // Here the caller gives the container size directly, in pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w,h);
        frameLayout.addView(mBanner,layoutParams);

        mBanner.loadAd();
    }


    @Override
    public void realShow(String pst) {
        Log.i(TAG, "show");
    }

    @Override
    public void realShow(Activity activity, int location, String pst) {
        Log.i(TAG, "show--location---adPositionId:" + pst);
        // Starting the map afresh drops keys left from the load, such as error entries, and keeps
        // only the position id.
        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", pst);

        super.realShow(activity, location, pst);
        // Runs after the base class show logic and only makes the container visible; it does
        // nothing if no fetch has created a container.
        showBanner(true);
    }

    @Override
    public void realShow(Activity activity, int x, int y, String pst) {
        Log.i(TAG, "show--XY");
        if (resultMap == null) {
            resultMap = new HashMap<>();
        } else {
            resultMap.clear();
        }
        resultMap.put("adPositionId", pst);

        super.realShow(activity, x, y, pst);
        showBanner(true);
    }


    @Override
    public void showBanner(boolean z) {
        Log.i(TAG, "showBanner = "+z);


        if(frameLayout != null){
            frameLayout.setVisibility(z?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void hide() {
        Log.i(TAG, "hide");
    }

    @Override
    public View getView() {
        Log.i(TAG, "getView");
        // Returns the container, not the bare banner; with no banner, either never fetched or
        // recycled, it reports a load failure with the current map and returns null.
        if (mBanner != null) {
            return frameLayout;
        } else {
            onAdLoadFail(resultMap);
        }

        return null;
    }

    @Override
    public void close() {
    }

    @Override
    public void recycle() {
        try {
            // Only the banner is destroyed; the container stays until the next fetch replaces it.
            if (mBanner != null) {
                mBanner.destroy();
                mBanner = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBannerLoaded() {
        Log.d(TAG, "onBannerLoaded");

        // isShowBanner is inherited from the base class and is reset on every successful load.
        isShowBanner = false;
        onAdLoadSuccess(resultMap);
    }

    /**
     * 广告加载失败回调
     *
     * @param adError
     */
    @Override
    public void onBannerFailed(AdError adError) {
        Log.d(TAG, "onBannerLoadFailed:" + adError.toString());

        // The error code and description are added next to the position id already in the map.
        resultMap.put("ad_errcode", adError.getCode());
        resultMap.put("ad_errmsg", adError.getDesc());

        onAdLoadFail(resultMap);
    }

    /**
     * 广告被点击。
     *
     * @param aTAdInfo
     */
    @Override
    public void onBannerClicked(ATAdInfo aTAdInfo) {
        onAdClicked(resultMap);
    }

    /**
     * 横幅广告开始显示。
     *
     * @param aTAdInfo
     */
    @Override
    public void onBannerShow(ATAdInfo aTAdInfo) {
        Log.d(TAG, "onBannerShow");

        isShowAdSuccess = true;
        // getView returns the container while mBanner is set, so the base class gets the shown
        // view along with the same map.
        getViewConfig(getView(), resultMap);
    }

    /**
     * 广告已关闭
     *
     * @param aTAdInfo
     */
    @Override
    public void onBannerClose(ATAdInfo aTAdInfo) {
        onAdClosed(resultMap);
        isShowBanner = false;
        // Removes the banner from its container, then removes the container from the decor view, a
        // FrameLayout on Android, so the closed ad leaves the screen.
        if(mBanner!= null){
            frameLayout.removeView(mBanner);
            FrameLayout artContent = (FrameLayout) mActivity.getWindow().getDecorView();
            artContent.removeView(frameLayout);
        }
    }

    /**
     * 自动刷新广告
     *
     * @param aTAdInfo
     */
    @Override
    public void onBannerAutoRefreshed(ATAdInfo aTAdInfo) {
        Log.d(TAG, "onBannerAutoRefreshed");
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
    }


    /**
     * Each onAd override below first forwards to the base class, then logs.
     */
    @Override
    public void onAdLoadSuccess(Map<Object, Object> map) {
        super.onAdLoadSuccess(map);
        Log.i(TAG, "onAdLoadSuccess");
    }

    @Override
    public void onAdLoadFail(Map<Object, Object> map) {
        super.onAdLoadFail(map);
        Log.i(TAG, "onAdLoadFail");
    }

    @Override
    public void onAdShowSuccess(Map<Object, Object> map) {
        super.onAdShowSuccess(map);
        Log.i(TAG, "onAdShowSuccess");
    }

    @Override
    public void onAdShowFail(Map<Object, Object> map) {
        super.onAdShowFail(map);
        Log.i(TAG, "onAdShowFail");
    }

    @Override
    public void onAdClosed(Map<Object, Object> map) {
        super.onAdClosed(map);
        Log.i(TAG, "onAdClosed");
    }

    @Override
    public void onAdClicked(Map<Object, Object> map) {
        super.onAdClicked(map);
        Log.i(TAG, "onAdClicked");
    }

}
