package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.user.UserListener;

/**
 * The login screen's listener (LoginResultHandler): it hears the login results in the game
 * listener's place, and the anti-addiction notices.
 */
public interface LoginNotifyListener extends UserListener, AntiAddictListener {
}
