package com.tencent.ysdk.shell;

import java.util.Collection;

/**
 * Frees what a cleared module leaves behind: the sandbox pay settings and the SDK's inner login
 * listeners.
 */
public class ModuleCleaner {
    public static void releaseCache() {
        SandboxHelper.setOfferId("");
        SandboxHelper.setMidasKey("");
    }

    public static void releaseListeners() {
        Collection listeners = UserApiFacade.getInnerListeners();
        if (listeners != null) {
            listeners.clear();
        }
    }
}
