package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * The game's native user listener, in the game's native library, for games that set no Java
 * UserListener. Without that library each call throws UnsatisfiedLinkError, which UserModule
 * catches.
 */
public class NativeUserListener {
    public static native void dispatch(UserLoginRet ret);

    public static native void dispatch(WakeupRet ret);

    public static native void dispatch(UserRelationRet ret);
}
