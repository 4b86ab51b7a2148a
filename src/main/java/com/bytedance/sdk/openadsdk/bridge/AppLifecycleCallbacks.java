package com.bytedance.sdk.openadsdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts started activities: the app turns active when the first one starts and inactive when the
 * last one stops, and each state listener hears of it.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface ActivityStateListener {
        void onActive();

        void onInactive();
    }

    private final List<ActivityStateListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;

    public void addStateListener(ActivityStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++startedCount == 1) {
            for (ActivityStateListener listener : listeners) {
                listener.onActive();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            for (ActivityStateListener listener : listeners) {
                listener.onInactive();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
