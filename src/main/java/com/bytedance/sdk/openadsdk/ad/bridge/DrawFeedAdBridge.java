/*
 * Forwards draw-feed ad results, sent through the generic Bridge call protocol, to an app's
 * DrawFeedAdListener. call picks a branch by integer code: one branch reads an error code and
 * message from ValueSet slots 0 and 1, and the other reads a list of Bridge objects from slot 0.
 * After any code, matched or not, call invokes onCallExtra, which is empty here and can be
 * overridden. When the listener is null, nothing is read or forwarded.
 */
package com.bytedance.sdk.openadsdk.ad.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.bridge.filter.DrawFeedAdImpl;

import java.util.ArrayList;
import java.util.List;

public class DrawFeedAdBridge implements Bridge {

    private ValueSet valueSet;
    private final TTAdNative.DrawFeedAdListener listener;

    public DrawFeedAdBridge(TTAdNative.DrawFeedAdListener listener) {
        this.listener = listener;
        this.valueSet = com.bykv.gk.gk.gk.gk.e.gk;
    }

    @Override
    public ValueSet values() {
        return valueSet;
    }

    /**
     * Runs after the switch for every code, including unknown ones, so a subclass can react to
     * codes this class ignores.
     */
    protected void onCallExtra(int value, ValueSet valueSet, Class cls) {

    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        if (listener != null) {
            switch (i) {
                case 172101:
                    int errorCode = valueSet.intValue(0);
                    String msg = valueSet.objectValue(1, String.class);
                    listener.onError(errorCode, msg);
                    break;
                case 172102:
                    List<Bridge> bridges = valueSet.objectValue(0, List.class);
                    // A missing list becomes an empty one, so onDrawFeedAdLoad still fires, with
                    // zero ads, instead of being skipped.
                    bridges = bridges == null ? new ArrayList<Bridge>(0) : bridges;
                    List<TTDrawFeedAd> drawFeedAds = new ArrayList<>();
                    for (Bridge bridge : bridges) {
                        drawFeedAds.add(new DrawFeedAdImpl(bridge));
                    }
                    listener.onDrawFeedAdLoad(drawFeedAds);
                    break;
                default:
                    break;
            }
            onCallExtra(i, valueSet, cls);
        }
        // Always returns null; the listener callbacks return nothing to the sender.
        return null;
    }
}
