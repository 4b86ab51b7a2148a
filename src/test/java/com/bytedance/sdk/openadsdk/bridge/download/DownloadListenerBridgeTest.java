package com.bytedance.sdk.openadsdk.bridge.download;

import static com.bytedance.sdk.openadsdk.Fakes.recorder;
import static com.bytedance.sdk.openadsdk.Fakes.slots;
import static org.junit.Assert.assertEquals;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadListenerBridgeTest {

    @Test
    public void downloadEventsReachTheListenerWithTheirSlots() {
        List<String> calls = new ArrayList<>();
        Bridge bridge = new DownloadListenerBridge(recorder(TTAppDownloadListener.class, calls));
        bridge.call(221101, slots(), Void.class);
        bridge.call(221102, slots(1000L, 250L, "game.apk", "Game"), Void.class);
        bridge.call(221103, slots(1000L, 500L, "game.apk", "Game"), Void.class);
        bridge.call(221104, slots(1000L, 600L, "game.apk", "Game"), Void.class);
        bridge.call(221105, slots(1000L, "game.apk", "Game"), Void.class);
        bridge.call(221106, slots("game.apk", "Game"), Void.class);
        assertEquals(Arrays.asList(
                "onIdle()",
                "onDownloadActive(1000, 250, game.apk, Game)",
                "onDownloadPaused(1000, 500, game.apk, Game)",
                "onDownloadFailed(1000, 600, game.apk, Game)",
                "onDownloadFinished(1000, game.apk, Game)",
                "onInstalled(game.apk, Game)"), calls);
    }
}
