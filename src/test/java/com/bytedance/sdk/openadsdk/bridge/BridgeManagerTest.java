package com.bytedance.sdk.openadsdk.bridge;

import static com.bytedance.sdk.openadsdk.Fakes.slots;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeManagerTest {

    private final BridgeManager manager = BridgeManager.getInstance();

    @Test
    public void answersTheHostAndForwardsToTheProvidersBridges() {
        Application app = RuntimeEnvironment.getApplication();
        TTAppContextHolder.setContext(app);
        final List<String> forwarded = new ArrayList<>();
        final Bridge plugin = new Bridge() {
            @Override
            public ValueSet values() {
                return slots();
            }

            @Override
            public <T> T call(int method, ValueSet valueSet, Class<T> returnType) {
                forwarded.add(method + ":" + valueSet.objectValue(0, String.class));
                return returnType.cast("done " + method);
            }
        };
        manager.setProvider(key -> key == 4 ? plugin : null);

        assertSame(manager, manager.call(2, slots(), BridgeManager.class));
        assertSame(app, manager.call(3, slots(), Object.class));
        assertEquals("done 6", manager.call(6, slots("load"), String.class));
        assertSame(plugin, manager.call(10, slots(4), Bridge.class));
        assertNull(manager.call(10, slots(7), Bridge.class));
        assertEquals(Arrays.asList("6:load"), forwarded);
        assertEquals(5, manager.values().intValue(10000));
    }

    @Test
    public void withoutAProviderOrForAnUnknownIdTheAnswerIsNull() {
        manager.setProvider(null);
        assertNull(manager.call(4, slots(), Object.class));
        assertNull(manager.call(10, slots(4), Bridge.class));
        assertNull(manager.call(42, slots(), Object.class));
    }

    @Test
    public void aRegisteredListenerHearsTheAppTurnActiveAndInactive() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(manager.getLifecycleCallbacks());
        final List<Integer> events = new ArrayList<>();
        manager.call(9, slots((EventListener) (event, values) -> events.add(event)), Void.class);
        manager.call(9, slots("not a listener"), Void.class);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        assertEquals(Arrays.asList(0), events);
        second.pause().stop();
        assertEquals(Arrays.asList(0, 1), events);
    }
}
