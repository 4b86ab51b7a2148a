package com.anythink.core.common.entity;

/**
 * Texts for the SDK's own error codes.
 */
public final class ErrorCodeText {

    private ErrorCodeText() {
    }

    public static String of(int code) {
        switch (code) {
            case 1000:
                return "Network request failed";
            default:
                return "Unknown error " + code;
        }
    }
}
