package com.tencent.ysdk.shell;

/**
 * The "launchGift" module that ModuleManager creates on demand.
 */
public class LaunchGiftModule extends BaseModule {

    public LaunchGiftModule() {
        moduleName = "launchGift";
    }
}
