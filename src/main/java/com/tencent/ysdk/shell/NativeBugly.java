package com.tencent.ysdk.shell;

/**
 * The game's native crash-info callbacks, in the SDK's native library. Without that library each
 * call throws UnsatisfiedLinkError, which BuglyCrashReporter catches.
 */
public class NativeBugly {
    public static native String getCrashExtMessage();

    public static native byte[] getCrashExtData();
}
