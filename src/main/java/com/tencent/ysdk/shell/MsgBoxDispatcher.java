package com.tencent.ysdk.shell;

/**
 * Hands single messages given as JSON (one message each) to the message box manager that was
 * made last, which shows them like fetched ones.
 */
public class MsgBoxDispatcher {
    private static volatile MsgBoxDispatcher current;
    private final MsgBoxManager manager;

    MsgBoxDispatcher(MsgBoxManager manager) {
        this.manager = manager;
        current = this;
    }

    /**
     * False when no manager is there yet.
     */
    public static boolean dispatch(String msgJson) {
        MsgBoxDispatcher dispatcher = current;
        if (dispatcher == null) {
            Logger2.warn("YSDK MSGBOX", "no msgbox manager for " + msgJson);
            return false;
        }
        dispatcher.manager.loadData(msgJson);
        return true;
    }
}
