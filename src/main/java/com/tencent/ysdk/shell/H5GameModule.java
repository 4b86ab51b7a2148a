package com.tencent.ysdk.shell;

/**
 * The "h5game" module: turns on H5GameJsManager, which answers an H5 game page's sign-in and
 * payment calls, when ysdkconf.ini sets YSDK_H5GAME_SWITCH=true (off by default).
 */
public class H5GameModule extends BaseModule {

    public H5GameModule() {
        this.moduleName = "h5game";
    }

    @Override
    public void init() {
        super.init();
        boolean enabled = ConfigReader.getBoolean("YSDK_H5GAME_SWITCH", false);
        H5GameJsManager.getInstance().enabled = enabled;
        Logger2.info("YSDK_H5GAME", "H5GameModule enabled = " + enabled);
    }
}
