/*
 * Forwards feed-video playback events, received as coded Bridge calls, to a
 * TTFeedAd.VideoAdListener. Codes 161101, 161103, 161104, 161105 and 161107 each wrap the Bridge
 * in slot 0 in a new FeedAdImpl and report load, pause, start, continue or completion. Code 161102
 * reads two ints for an error, and 161106 reads two longs for progress. Every code then reaches
 * the empty onCallExtra hook, provided a listener was given.
 */
package com.bytedance.sdk.openadsdk.video.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.bridge.filter.FeedAdImpl;

public class VideoAdBridge implements Bridge {

    private ValueSet valueSet;
    private final TTFeedAd.VideoAdListener listener;

    public VideoAdBridge(TTFeedAd.VideoAdListener listener) {
        this.listener = listener;
        this.valueSet = com.bykv.gk.gk.gk.gk.e.gk;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    protected void onCallExtra(int value, ValueSet valueSet, Class cls) {

    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        if (listener != null) {
            switch (i) {
                case 161101:
                    // Each event builds a new FeedAdImpl around the incoming Bridge, so repeated
                    // events for one ad produce separate wrapper objects.
                    final Bridge feedAdbridge = valueSet.objectValue(0, Bridge.class);
                    FeedAdImpl feedAd = new FeedAdImpl(feedAdbridge);
                    listener.onVideoLoad(feedAd);
                    break;
                case 161102:
                    // Slot 0 is the error code and slot 1 an extra code, both ints, passed to
                    // onVideoError in that order.
                    int errorCode = valueSet.intValue(0);
                    int extraCode = valueSet.intValue(1);
                    listener.onVideoError(errorCode, extraCode);
                    break;
                case 161103:
                    final Bridge feedPauseAdbridge = valueSet.objectValue(0, Bridge.class);
                    // Same slot 0 layout as the load case; only the callback differs.
                    FeedAdImpl FeedPauseAd = new FeedAdImpl(feedPauseAdbridge);
                    listener.onVideoAdPaused(FeedPauseAd);
                    break;
                case 161104:
                    final Bridge feedStartPlaybridge = valueSet.objectValue(0, Bridge.class);
                    // Start of playback, with slot 0 wrapped as in the other ad events.
                    FeedAdImpl feedStartPlayAd = new FeedAdImpl(feedStartPlaybridge);
                    listener.onVideoAdStartPlay(feedStartPlayAd);
                    break;
                case 161105:
                    final Bridge feedContinuePlaybridge = valueSet.objectValue(0, Bridge.class);
                    // Resuming playback uses the same slot 0 Bridge layout.
                    FeedAdImpl feedContinuePlayAd = new FeedAdImpl(feedContinuePlaybridge);
                    listener.onVideoAdContinuePlay(feedContinuePlayAd);
                    break;
                case 161106:
                    // Slots 0 and 1 hold longs for the current position and the total duration,
                    // forwarded unchanged; for example 5000 and 15000 reach onProgressUpdate as
                    // current 5000 and duration 15000.
                    long current = valueSet.longValue(0);
                    long duration = valueSet.longValue(1);
                    listener.onProgressUpdate(current, duration);
                    break;
                case 161107:
                    final Bridge feedCompletebridge = valueSet.objectValue(0, Bridge.class);
                    // Completion wraps slot 0 as the other ad events do.
                    FeedAdImpl feedCompletePlayAd = new FeedAdImpl(feedCompletebridge);
                    listener.onVideoAdComplete(feedCompletePlayAd);
                    break;
                default:
                    break;
            }
            onCallExtra(i, valueSet, cls);
        }
        return null;
    }
}
