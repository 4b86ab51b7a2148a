package com.braletor.engine_common.SdkImpl;

import com.braletor.engine_common.listener.ResultListener;
import com.braletor.engine_common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the stand-ins for the analytics, push, share and ad SDK wrappers and for the maker's
 * account, customer-service and location services, whose outside SDKs and servers are not rebuilt:
 * each call is kept and logged, and no outside SDK or server is called. A call that needs the
 * service's server answers on its error path, through the listener that the app registered for
 * that kind of answer.
 */
public abstract class StandInSdk {

    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, ResultListener> listeners = new ConcurrentHashMap<>();

    protected void keep(String call) {
        calls.add(call);
        LogUtils.i(getClass().getSimpleName() + "--" + call);
    }

    /** Keeps a call with its arguments, as "name [a, b, ...]". */
    protected void keep(String name, Object... args) {
        keep(name + " " + Arrays.toString(args));
    }

    /** The calls kept so far, oldest first. */
    public List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** Registers the listener for one kind of answer (login, pay, push, ...); null removes it. */
    public void setListener(String kind, ResultListener listener) {
        if (listener == null) {
            listeners.remove(kind);
        } else {
            listeners.put(kind, listener);
        }
    }

    /** Hands an answer to the kind's listener; with none registered it is only logged. */
    protected void answer(String kind, String method, String message) {
        ResultListener listener = listeners.get(kind);
        LogUtils.i(getClass().getSimpleName() + "--" + kind + " " + method + " " + message
                + (listener == null ? " (no listener)" : ""));
        if (listener != null) {
            listener.onResult(method, message);
        }
    }

    /**
     * Keeps a call that needs the service's server and answers it on the error path: code -1 and
     * a message naming the call; keyValues are added to the answer.
     */
    protected void fail(String kind, String method, String call, Object... keyValues) {
        keep(call);
        answer(kind, method, json("code", -1, "message",
                getClass().getSimpleName() + ": no server here for " + call, keyValues));
    }

    /** A JSON object of key, value, ... pairs; a trailing Object[] adds its pairs too. */
    protected static String json(Object... keyValues) {
        JSONObject json = new JSONObject();
        put(json, keyValues);
        return json.toString();
    }

    private static void put(JSONObject json, Object[] keyValues) {
        for (int i = 0; i < keyValues.length; i++) {
            if (keyValues[i] instanceof Object[]) {
                put(json, (Object[]) keyValues[i]);
            } else if (i + 1 < keyValues.length) {
                try {
                    json.put(String.valueOf(keyValues[i]), keyValues[++i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
