package com.braletor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.bradedex.demand.FirstActivity;
import com.bradedex.demand.agreement.util.SharedPreferencesUtils;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.utils.TrackSdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    private final Configs configs = new Configs();
    private final List<Object> inits = new ArrayList<>();
    private final EventBus.EventListener listener = new EventBus.EventListener() {
        @Override
        public void onEvent(int event, Object o) {
            if (event == -1000) {
                inits.add(o);
            }
        }
    };

    @Before
    public void setUp() {
        EventBus.getInstance().register(listener);
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(listener);
        configs.restore();
    }

    /** A new process: the manifest's Application, created on the current settings. */
    private Application startApp() {
        Application app = new Application();
        app.attachBaseContext(RuntimeEnvironment.getApplication());
        app.onCreate();
        return app;
    }

    @Test
    public void initWaitsForTheAgreementThenRuns() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Application);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertTrue(inits.isEmpty());

        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(app.getResources().getIdentifier("jk_privacy_agree", "id",
                app.getPackageName())).performClick();

        assertEquals(1, inits.size());
        assertSame(app, inits.get(0));
        assertTrue(SharedPreferencesUtils.getSpBoolean(first, "agree_privacy_agreement"));
    }

    @Test
    public void acceptedAgreementStartsAtOnceOnlyForSingle2() throws Exception {
        SharedPreferencesUtils.putSpBoolean(RuntimeEnvironment.getApplication(), "agree_privacy_agreement", true);

        Application waiting = startApp();
        assertTrue(inits.isEmpty());
        Robolectric.buildActivity(FirstActivity.class).setup();
        assertEquals(1, inits.size());
        assertSame(waiting, inits.get(0));

        inits.clear();
        configs.set(TrackSdkConfig.getInstance(), "single", "2");
        Application single = startApp();
        assertEquals(1, inits.size());
        assertSame(single, inits.get(0));
    }

    public static class Library {
        static final List<android.app.Application> calls = new ArrayList<>();

        static void init(android.app.Application application) {
            calls.add(application);
        }
    }

    public static class FailingLibrary {
        static void init(android.app.Application application) {
            throw new IllegalStateException("library fails");
        }
    }

    @Test
    public void jkLibrarySkipsBlankAndFailingEntries() throws Exception {
        configs.set(SdkConfig.getInstance(), "open_privacy_agreement", "1");
        configs.set(TrackSdkConfig.getInstance(), "jk_library", " , no.such.Library,"
                + FailingLibrary.class.getName() + ", " + Library.class.getName() + " ");
        Library.calls.clear();

        Application app = startApp();

        assertEquals(1, inits.size());
        assertEquals(1, Library.calls.size());
        assertSame(app, Library.calls.get(0));
    }
}
