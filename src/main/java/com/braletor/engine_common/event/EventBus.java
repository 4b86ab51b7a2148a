package com.braletor.engine_common.event;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands numbered events to the registered listeners: fireEvent on the caller's thread at once,
 * postEvent later on the main thread.
 */
public class EventBus {

    public interface EventListener {
        void onEvent(int event, Object o);
    }

    private static final EventBus sInstance = new EventBus();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return sInstance;
    }

    public void register(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void fireEvent(int event) {
        fireEvent(event, null);
    }

    public void fireEvent(int event, Object o) {
        for (EventListener listener : listeners) {
            listener.onEvent(event, o);
        }
    }

    public void postEvent(int event) {
        postEvent(event, null);
    }

    public void postEvent(final int event, final Object o) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fireEvent(event, o);
            }
        });
    }
}
