package com.braletor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.braletor.activity.MainActivity;
import com.braletor.engine_common.event.EventBus;
import com.braletor.utils.TrackSdkConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Configs configs = new Configs();
    private final List<Integer> events = new ArrayList<>();
    private final EventBus.EventListener listener = new EventBus.EventListener() {
        @Override
        public void onEvent(int event, Object o) {
            events.add(event);
        }
    };

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(listener);
        configs.restore();
    }

    private String started() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(start.isFinishing());
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startsTheScreenThatTargetActionNames() throws Exception {
        configs.set(TrackSdkConfig.getInstance(), "target_action", "1");
        assertEquals(CheckPermissionsActivity.class.getName(), started());
    }

    @Test
    public void nullTargetActionFallsBackToMainActivityAndFires7123() throws Exception {
        EventBus.getInstance().register(listener);
        configs.set(TrackSdkConfig.getInstance(), "target_action", "null");
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(events.contains(7123));
    }
}
