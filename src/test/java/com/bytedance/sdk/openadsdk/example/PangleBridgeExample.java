package com.bytedance.sdk.openadsdk.example;

import static com.bytedance.sdk.openadsdk.Fakes.ad;
import static com.bytedance.sdk.openadsdk.Fakes.recorder;
import static com.bytedance.sdk.openadsdk.Fakes.settings;
import static com.bytedance.sdk.openadsdk.Fakes.slots;

import android.app.Activity;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.AdConfig;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.Fakes;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.ad.bridge.DrawFeedAdBridge;
import com.bytedance.sdk.openadsdk.ad.bridge.FeedAdBridge;
import com.bytedance.sdk.openadsdk.ad.bridge.FullScreenVideoAdBridge;
import com.bytedance.sdk.openadsdk.ad.bridge.NativeAdBridge;
import com.bytedance.sdk.openadsdk.ad.bridge.NativeExpressAdBridge;
import com.bytedance.sdk.openadsdk.ad.bridge.RewardVideoAdBridge;
import com.bytedance.sdk.openadsdk.ad.bridge.SplashAdBridge;
import com.bytedance.sdk.openadsdk.bridge.BridgeManager;
import com.bytedance.sdk.openadsdk.bridge.config.AdConfigConverter;
import com.bytedance.sdk.openadsdk.bridge.config.AdSlotConverter;
import com.bytedance.sdk.openadsdk.bridge.download.DownloadListenerBridge;
import com.bytedance.sdk.openadsdk.bridge.filter.FilterWordBridge;
import com.bytedance.sdk.openadsdk.video.bridge.VideoAdBridge;
import com.bytedance.sdk.openadsdk.video.bridge.VideoRewardBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the ad plugin's side of each bridge job and prints what reaches the app. Run with
 * mvn -q -o test -Dtest=PangleBridgeExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class PangleBridgeExample {

    private final List<String> calls = new ArrayList<>();

    @Test
    public void run() {
        loadCallbacks();
        videoRewardAndDownload();
        dislikeWords();
        configuration();
        bridgeManager();
    }

    private void print(String job) {
        System.out.println("== " + job);
        for (String call : calls) {
            System.out.println("  " + call);
        }
        calls.clear();
    }

    private void loadCallbacks() {
        List<Bridge> ads = Arrays.asList(ad(), ad());
        new SplashAdBridge(recorder(TTAdNative.CSJSplashAdListener.class, calls)).call(114104, slots(ad()), Void.class);
        new RewardVideoAdBridge(recorder(TTAdNative.RewardVideoAdListener.class, calls)).call(124102, slots(ad()), Void.class);
        new FullScreenVideoAdBridge(recorder(TTAdNative.FullScreenVideoAdListener.class, calls)).call(132103, slots(ad()), Void.class);
        new NativeAdBridge(recorder(TTAdNative.NativeAdListener.class, calls)).call(143102, slots(ads), Void.class);
        new NativeExpressAdBridge(recorder(TTAdNative.NativeExpressAdListener.class, calls)).call(153102, slots(ads), Void.class);
        new FeedAdBridge(recorder(TTAdNative.FeedAdListener.class, calls)).call(164102, slots(ads), Void.class);
        new DrawFeedAdBridge(recorder(TTAdNative.DrawFeedAdListener.class, calls)).call(172101, slots(40029, "no ad"), Void.class);
        print("Load callbacks");
    }

    private void videoRewardAndDownload() {
        Bridge video = new VideoAdBridge(recorder(TTFeedAd.VideoAdListener.class, calls));
        video.call(161104, slots(ad()), Void.class);
        video.call(161106, slots(5000L, 15000L), Void.class);
        new VideoRewardBridge(recorder(TTFeedAd.VideoRewardListener.class, calls)).call(163101, slots(10), Void.class);
        Bridge download = new DownloadListenerBridge(recorder(TTAppDownloadListener.class, calls));
        download.call(221102, slots(4096L, 1024L, "game.apk", "Game"), Void.class);
        download.call(221105, slots(4096L, "game.apk", "Game"), Void.class);
        print("Video, reward and download callbacks");
    }

    private void dislikeWords() {
        Fakes.Word word = new Fakes.Word("1", "Not interested");
        word.addOption(new Fakes.Word("1:1", "Seen it"));
        FilterWord remote = new FilterWordBridge((Bridge) new FilterWordBridge(word));
        remote.setIsSelected(true);
        remote.addOption(new Fakes.Word("1:2", "Too long"));
        calls.add("far side reads " + remote.getName() + ", selected " + remote.getIsSelected());
        for (FilterWord option : remote.getOptions()) {
            calls.add("  option " + option.getId() + " " + option.getName());
        }
        calls.add("app's word selected " + word.getIsSelected() + ", " + word.getOptions().size() + " options");
        print("Dislike words");
    }

    private void configuration() {
        Map<String, Object> location = new HashMap<>();
        location.put("getLatitude", 31.23);
        location.put("getLongitude", 121.47);
        Map<String, Object> controller = new HashMap<>();
        controller.put("isCanUseLocation", true);
        controller.put("getTTLocation", settings(LocationProvider.class, location));
        Map<String, Object> config = new HashMap<>();
        config.put("getAppId", "5001121");
        config.put("getAppName", "Game");
        config.put("getCustomController", settings(TTCustomController.class, controller));
        Map<String, Object> slot = new HashMap<>();
        slot.put("getCodeId", "887383");
        slot.put("getAdCount", 3);
        slot.put("getRewardName", "coins");
        slot.put("getRewardAmount", 50);

        ValueSet configValues = AdConfigConverter.toValueSet(settings(AdConfig.class, config));
        ValueSet controllerValues = configValues.objectValue(261012, ValueSet.class);
        ValueSet locationValues = controllerValues.objectValue(262102, ValueSet.class);
        calls.add("AdConfig 261001=" + configValues.objectValue(261001, String.class)
                + " 261002=" + configValues.objectValue(261002, String.class)
                + " 262101=" + controllerValues.booleanValue(262101)
                + " 262001=" + locationValues.objectValue(262001, Double.class)
                + " 262002=" + locationValues.objectValue(262002, Double.class));
        ValueSet slotValues = AdSlotConverter.toValueSet(settings(AdSlot.class, slot));
        calls.add("AdSlot 260004=" + slotValues.objectValue(260004, String.class)
                + " 2600012=" + slotValues.intValue(2600012)
                + " 260024=" + slotValues.objectValue(260024, String.class)
                + " 260025=" + slotValues.intValue(260025));
        print("Configuration");
    }

    private void bridgeManager() {
        BridgeManager manager = BridgeManager.getInstance();
        TTAppContextHolder.setContext(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(manager.getLifecycleCallbacks());
        final Bridge plugin = new Bridge() {
            @Override
            public ValueSet values() {
                return slots();
            }

            @Override
            public <T> T call(int method, ValueSet valueSet, Class<T> returnType) {
                calls.add("plugin bridge 4 got call " + method + " " + valueSet.objectValue(0, String.class));
                return null;
            }
        };
        manager.setProvider(key -> key == 4 ? plugin : null);
        calls.add("values 10000=" + manager.values().intValue(10000));
        calls.add("call 2 -> " + manager.call(2, slots(), BridgeManager.class).getClass().getSimpleName());
        calls.add("call 3 -> " + manager.call(3, slots(), Object.class).getClass().getSimpleName());
        manager.call(5, slots("load"), Void.class);
        calls.add("call 10(4) -> plugin bridge: " + (manager.call(10, slots(4), Bridge.class) == plugin));
        manager.call(9, slots((EventListener) (event, values) -> calls.add("plugin event " + event)), Void.class);
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        print("Bridge manager");
    }
}
