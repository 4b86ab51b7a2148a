package com.tencent.ysdk.jni;

/**
 * Bridge to the SDK's native library (libYSDK), which is not part of this build: without it the
 * version is "".
 */
public class KeyCodec {

    public static String getSoVersion() {
        try {
            return nativeGetSoVersion();
        } catch (UnsatisfiedLinkError e) {
            return "";
        }
    }

    private static native String nativeGetSoVersion();
}
