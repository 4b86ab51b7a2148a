package com.bytedance.sdk.openadsdk.video.bridge;

import static com.bytedance.sdk.openadsdk.Fakes.ad;
import static com.bytedance.sdk.openadsdk.Fakes.recorder;
import static com.bytedance.sdk.openadsdk.Fakes.slots;
import static org.junit.Assert.assertEquals;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoBridgesTest {

    @Test
    public void videoAndRewardEventsReachTheirListeners() {
        List<String> calls = new ArrayList<>();
        Bridge video = new VideoAdBridge(recorder(TTFeedAd.VideoAdListener.class, calls));
        video.call(161101, slots(ad()), Void.class);
        video.call(161102, slots(3, 7), Void.class);
        video.call(161103, slots(ad()), Void.class);
        video.call(161104, slots(ad()), Void.class);
        video.call(161105, slots(ad()), Void.class);
        video.call(161106, slots(1500L, 30000L), Void.class);
        video.call(161107, slots(ad()), Void.class);
        new VideoRewardBridge(recorder(TTFeedAd.VideoRewardListener.class, calls)).call(163101, slots(15), Void.class);
        assertEquals(Arrays.asList(
                "onVideoLoad(FeedAdImpl)",
                "onVideoError(3, 7)",
                "onVideoAdPaused(FeedAdImpl)",
                "onVideoAdStartPlay(FeedAdImpl)",
                "onVideoAdContinuePlay(FeedAdImpl)",
                "onProgressUpdate(1500, 30000)",
                "onVideoAdComplete(FeedAdImpl)",
                "onFeedRewardCountDown(15)"), calls);
    }
}
