package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * A guest account as GuestUserDbHelper stores it in guest_user_info: open_id, pf, pf_key (the
 * guest's key), the registration channel and the creation time.
 */
public class GuestUserInfo extends UserLoginRet {
    public GuestUserInfo() {
        platform = ePlatform.Guest.val();
    }
}
