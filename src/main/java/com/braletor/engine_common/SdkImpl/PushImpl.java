package com.braletor.engine_common.SdkImpl;

import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wrapper of the push SDK, whose push service is not rebuilt: it keeps and logs
 * what it is asked; registering answers on its error path through the app's push listener, and the
 * local notifications that the game adds are kept until it clears them. Cancelling the shown
 * notifications is the device's.
 */
public class PushImpl extends StandInSdk {

    private static final PushImpl sInstance = new PushImpl();

    private final List<String> localNotifications = new ArrayList<>();

    public static PushImpl getInstance() {
        return sInstance;
    }

    public void initPush(Context context) {
        keep("initPush");
    }

    public void registerPush() {
        fail("push", "onRegisterPushFail", "registerPush");
    }

    public synchronized void addLocalNotification(Context context, String xgLocalMsg) {
        keep("addLocalNotification " + xgLocalMsg);
        localNotifications.add(xgLocalMsg);
    }

    public synchronized void clearLocalNotifications(Context context) {
        keep("clearLocalNotifications " + localNotifications.size());
        localNotifications.clear();
    }

    public void cancelAllNotifaction(Context context) {
        keep("cancelAllNotifaction");
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
