package com.tencent.ysdk.shell;

/**
 * The kind of user action a report records, sent as its number.
 */
public enum ReportAction {
    Default(0), Click(1), Show(2), Media(3);

    private final int value;

    ReportAction(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
