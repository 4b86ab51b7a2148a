package com.tencent.ysdk.shell;

/**
 * The lock of the report database (ReportCgiDatabase and ReportCache).
 */
public final class ReportDbLock {
    private ReportDbLock() {
    }
}
