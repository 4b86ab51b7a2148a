package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * The cloud-game client's sign-in was cancelled or failed: the game hears a failed login (ret 1,
 * flag 10002), with the client's reason (hex-encoded text) as its message when there is one.
 */
public class AuthLoginCancelFailCommand extends BaseAction {
    private final String reason;

    public AuthLoginCancelFailCommand(String data) {
        super(data);
        reason = HexUtils2.hexToString(data);
    }

    @Override
    public void execute() {
        Logger2.debug("YSDK_CG_LOGIN", "AuthLoginCancelFailCommand execute " + reason);
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = 10002;
        ret.msg = TextUtils.isEmpty(reason) ? "cloud auth login cancel or fail" : reason;
        UserApiFacade.getInstance().notifyLoginAsync(ret);
    }
}
