package com.tencent.ysdk.shell;

/**
 * A module that ModuleManager creates by name: it sets moduleName, and ModuleManager calls init()
 * once after creating it and selfCheck() during the debug-mode start-up checks.
 */
public abstract class BaseModule {
    protected String moduleName;

    public void init() {
        Logger2.debug("YSDK_MODULE", "init module " + moduleName);
    }

    public void selfCheck() {
        Logger2.info("YSDK_CHECK", "module loaded: " + moduleName);
    }

    protected void onClearModule() {
    }
}
