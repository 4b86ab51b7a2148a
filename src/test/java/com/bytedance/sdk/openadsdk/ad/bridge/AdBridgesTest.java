package com.bytedance.sdk.openadsdk.ad.bridge;

import static com.bytedance.sdk.openadsdk.Fakes.ad;
import static com.bytedance.sdk.openadsdk.Fakes.recorder;
import static com.bytedance.sdk.openadsdk.Fakes.slots;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdBridgesTest {

    private final List<String> calls = new ArrayList<>();

    @Test
    public void loadEventsReachTheListenerWithEachAdWrapped() {
        List<Bridge> two = Arrays.asList(ad(), ad());
        new FeedAdBridge(recorder(TTAdNative.FeedAdListener.class, calls)).call(164102, slots(two), Void.class);
        new DrawFeedAdBridge(recorder(TTAdNative.DrawFeedAdListener.class, calls)).call(172102, slots(two), Void.class);
        new NativeAdBridge(recorder(TTAdNative.NativeAdListener.class, calls)).call(143102, slots(two), Void.class);
        new NativeExpressAdBridge(recorder(TTAdNative.NativeExpressAdListener.class, calls)).call(153102, slots(two), Void.class);
        Bridge reward = new RewardVideoAdBridge(recorder(TTAdNative.RewardVideoAdListener.class, calls));
        Bridge fullScreen = new FullScreenVideoAdBridge(recorder(TTAdNative.FullScreenVideoAdListener.class, calls));
        Bridge splash = new SplashAdBridge(recorder(TTAdNative.CSJSplashAdListener.class, calls));
        for (int id = 2; id <= 4; id++) {
            reward.call(124100 + id, slots(ad()), Void.class);
            fullScreen.call(132100 + id, slots(ad()), Void.class);
        }
        for (int id = 2; id <= 5; id++) {
            splash.call(114100 + id, slots(ad(), ad()), Void.class);
        }
        assertEquals(Arrays.asList(
                "onFeedAdLoad([FeedAdImpl, FeedAdImpl])",
                "onDrawFeedAdLoad([DrawFeedAdImpl, DrawFeedAdImpl])",
                "onNativeAdLoad([NativeAdImpl, NativeAdImpl])",
                "onNativeExpressAdLoad([NativeExpressAdImpl, NativeExpressAdImpl])",
                "onRewardVideoAdLoad(RewardVideoAdImpl)", "onFullScreenVideoAdLoad(FullScreenVideoAdImpl)",
                "onRewardVideoCached(RewardVideoAdImpl)", "onFullScreenVideoCached(FullScreenVideoAdImpl)",
                "onRewardVideoCached()", "onFullScreenVideoCached()",
                "onSplashLoadSuccess()",
                "onSplashLoadFail(SplashLoadFailInfo)",
                "onSplashRenderSuccess(SplashRenderAdImpl)",
                "onSplashRenderFail(SplashRenderAdImpl, SplashLoadFailInfo)"), calls);
    }

    @Test
    public void errorsCarryTheCodeAndMessage() {
        ValueSet error = slots(40001, "no fill");
        new FeedAdBridge(recorder(TTAdNative.FeedAdListener.class, calls)).call(164101, error, Void.class);
        new DrawFeedAdBridge(recorder(TTAdNative.DrawFeedAdListener.class, calls)).call(172101, error, Void.class);
        new NativeAdBridge(recorder(TTAdNative.NativeAdListener.class, calls)).call(143101, error, Void.class);
        new NativeExpressAdBridge(recorder(TTAdNative.NativeExpressAdListener.class, calls)).call(153101, error, Void.class);
        new RewardVideoAdBridge(recorder(TTAdNative.RewardVideoAdListener.class, calls)).call(124101, error, Void.class);
        new FullScreenVideoAdBridge(recorder(TTAdNative.FullScreenVideoAdListener.class, calls)).call(132101, error, Void.class);
        assertEquals(6, calls.size());
        for (String call : calls) {
            assertEquals("onError(40001, no fill)", call);
        }
    }

    @Test
    public void aMissingAdListLoadsAsEmpty() {
        new FeedAdBridge(recorder(TTAdNative.FeedAdListener.class, calls)).call(164102, slots(), Void.class);
        assertEquals(Arrays.asList("onFeedAdLoad([])"), calls);
    }

    @Test
    public void anUnknownIdReachesOnlyTheHookAndNoListenerDropsAll() {
        final List<Integer> hooked = new ArrayList<>();
        Bridge bridge = new SplashAdBridge(recorder(TTAdNative.CSJSplashAdListener.class, calls)) {
            @Override
            protected void onCallExtra(int value, ValueSet valueSet, Class cls) {
                hooked.add(value);
            }
        };
        assertNull(bridge.call(999, slots(), Object.class));
        new SplashAdBridge(null) {
            @Override
            protected void onCallExtra(int value, ValueSet valueSet, Class cls) {
                hooked.add(value);
            }
        }.call(114102, slots(), Void.class);
        assertEquals(Arrays.asList(999), hooked);
        assertEquals(0, calls.size());
    }
}
