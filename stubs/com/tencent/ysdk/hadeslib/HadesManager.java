// Stand-in for the Hades security library, whose native part (libhadeslib.so) isn't here: every
// call that needs it throws UnsatisfiedLinkError, so its callers' own failure paths run.
package com.tencent.ysdk.hadeslib;

import android.content.Context;

public class HadesManager {
    private static final HadesManager instance = new HadesManager();
    private Context context;
    private HadesListener listener;

    public static HadesManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHadesListener(HadesListener listener) {
        this.listener = listener;
        nativeInit();
    }

    /**
     * Loads the downloaded library at path, keyed by key.
     */
    public void load(String path, String key) {
        System.load(path);
        nativeInit();
    }

    private static native void nativeInit();
}
