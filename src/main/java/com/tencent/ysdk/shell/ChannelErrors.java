package com.tencent.ysdk.shell;

/**
 * Errors met while reading the channel from an APK.
 */
public final class ChannelErrors {

    private ChannelErrors() {
    }

    /**
     * The APK signing block is damaged.
     */
    public static class ChannelException extends Exception {
        public ChannelException(String message) {
            super(message);
        }
    }
}
