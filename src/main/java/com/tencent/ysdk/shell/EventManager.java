package com.tencent.ysdk.shell;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

/**
 * The pipe to the app store's PipeService, which PayModule binds in the sandbox. An event is a
 * binder transaction whose code is the event id and whose data is the parameter map; a dispatched
 * event returns the map the service writes back. Until the service is connected, events are
 * logged and dropped, and dispatchEvent returns null.
 */
public class EventManager {
    private static volatile EventManager instance;
    private static volatile IBinder pipe;

    private static final ServiceConnection CONNECTION = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger2.info("YSDK_PIPE", "pipe connected " + name);
            pipe = service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger2.info("YSDK_PIPE", "pipe disconnected " + name);
            pipe = null;
        }
    };

    private EventManager() {
    }

    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    public static ServiceConnection getServiceConnection() {
        return CONNECTION;
    }

    public Map dispatchEvent(int cmd, Map params) {
        return send(cmd, params, 0);
    }

    public void reportEvent(int cmd, Map params) {
        send(cmd, params, IBinder.FLAG_ONEWAY);
    }

    private Map send(int cmd, Map params, int flags) {
        IBinder binder = pipe;
        if (binder == null) {
            Logger2.warn("YSDK_PIPE", "pipe not connected, event " + cmd + " dropped");
            return null;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = flags == 0 ? Parcel.obtain() : null;
        try {
            data.writeMap(params);
            if (!binder.transact(cmd, data, reply, flags) || reply == null) {
                return null;
            }
            Map result = new HashMap();
            reply.readMap(result, EventManager.class.getClassLoader());
            return result;
        } catch (RemoteException e) {
            Logger2.error("YSDK_PIPE", "event " + cmd + " failed: " + e.getMessage());
            return null;
        } finally {
            data.recycle();
            if (reply != null) {
                reply.recycle();
            }
        }
    }
}
