package com.tencent.ysdk.shell;

/**
 * The cloud-game client's free login: its data is the launch info (hex-encoded JSON, the form
 * that CgGameInfoParser reads), and the SDK logs in with it.
 */
public class CGFreeLoginCommand extends BaseAction {
    private final String loginInfo;

    public CGFreeLoginCommand(String data) {
        super(data);
        loginInfo = HexUtils2.hexToString(data);
    }

    @Override
    public void execute() {
        Logger2.debug("YSDK_CG_LOGIN", "CGFreeLoginCommand execute");
        FreeLoginManager manager = FreeLoginManager.getInstance();
        manager.setLoginInfo(loginInfo);
        manager.login(manager.getCloudLaunchInfo().getPlatform());
    }
}
