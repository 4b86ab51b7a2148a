package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.bridge.filter.FullScreenVideoAdImpl;
import com.bytedance.sdk.openadsdk.bridge.filter.RewardVideoAdImpl;
import com.bytedance.sdk.openadsdk.bridge.filter.SplashLoadFailInfo;
import com.bytedance.sdk.openadsdk.bridge.filter.SplashRenderAdImpl;

import java.util.List;

/**
 * Ad loading API: the app's listeners for each ad kind's load results.
 */
public interface TTAdNative {

    interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(SplashLoadFailInfo failInfo);

        void onSplashRenderSuccess(SplashRenderAdImpl ad);

        void onSplashRenderFail(SplashRenderAdImpl ad, SplashLoadFailInfo failInfo);
    }

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(RewardVideoAdImpl ad);

        void onRewardVideoCached(RewardVideoAdImpl ad);

        void onRewardVideoCached();
    }

    interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(FullScreenVideoAdImpl ad);

        void onFullScreenVideoCached(FullScreenVideoAdImpl ad);

        void onFullScreenVideoCached();
    }

    interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }
}
