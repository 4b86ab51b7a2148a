package com.tencent.ysdk.shell;

/**
 * The kind of window a report's event happened in, sent as its number.
 */
public enum PopWindowType {
    PopWindow(1), FloatWindow(2);

    private final int value;

    PopWindowType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
