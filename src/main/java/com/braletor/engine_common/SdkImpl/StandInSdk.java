package com.braletor.engine_common.SdkImpl;

import com.braletor.engine_common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the stand-ins for the analytics, push, share and ad SDK wrappers, whose outside SDKs are
 * not rebuilt: each call is kept and logged, and no outside SDK is called.
 */
public abstract class StandInSdk {

    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    protected void keep(String call) {
        calls.add(call);
        LogUtils.i(getClass().getSimpleName() + "--" + call);
    }

    /** The calls kept so far, oldest first. */
    public List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }
}
