package com.tencent.ysdk.shell;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;

import java.util.UUID;

/**
 * The "user_guest" module behind GuestLoginManager. A guest account lives on this device only:
 * its open id is made at the first guest login and kept in the GuestUser database, and each
 * login gives it a new key (pf_key, also its access token). Logout blanks the key but keeps the
 * account, so the next guest login comes back to it.
 */
public class GuestUserModuleImpl extends BaseModule implements GuestUserModule {
    private UserListener userListener;

    public GuestUserModuleImpl() {
        moduleName = "user_guest";
    }

    @Override
    public void setUserListener(UserListener listener) {
        Logger2.debug("YSDK_LOGIN_GUEST", "setUserListener");
        userListener = listener;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * The stored guest: ret 0 while it holds a key, else ret 1 with flag 3100.
     */
    @Override
    public UserLoginRet getLoginRecord() {
        GuestUserInfo info = GuestUserDbHelper.getLatestUserInfo();
        UserLoginRet ret = toLoginRet(info);
        if (StringUtils.isEmpty(info.open_id) || StringUtils.isEmpty(info.pf_key)) {
            ret.ret = 1;
            ret.flag = 3100;
            ret.msg = "guest not login";
        } else {
            ret.ret = 0;
            ret.flag = 0;
            ret.msg = "guest login succ";
        }
        return ret;
    }

    @Override
    public void login() {
        Logger2.debug("YSDK_LOGIN_GUEST", "guest login");
        GuestUserInfo info = GuestUserDbHelper.getLatestUserInfo();
        if (StringUtils.isEmpty(info.open_id)) {
            info.open_id = UUID.randomUUID().toString().replace("-", "");
        }
        info.pf = ePlatform.Guest.pfStr();
        info.pf_key = UUID.randomUUID().toString().replace("-", "");
        UserLoginRet ret = toLoginRet(info);
        if (GuestUserDbHelper.saveUserInfo(info)) {
            ret.ret = 0;
            ret.flag = 0;
            ret.msg = "guest login succ";
        } else {
            ret.ret = 1;
            ret.flag = 3000;
            ret.msg = "guest login fail, account not saved";
        }
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        } else {
            Logger2.warn("YSDK_LOGIN_GUEST", "userListener not set");
        }
    }

    @Override
    public void logout() {
        Logger2.debug("YSDK_LOGIN_GUEST", "guest logout");
        GuestUserDbHelper.clearLoginState();
    }

    private UserLoginRet toLoginRet(GuestUserInfo info) {
        UserLoginRet ret = new UserLoginRet(info);
        ret.platform = ePlatform.Guest.val();
        UserToken token = new UserToken();
        token.type = 5;
        token.value = info.pf_key;
        ret.token.add(token);
        return ret;
    }
}
