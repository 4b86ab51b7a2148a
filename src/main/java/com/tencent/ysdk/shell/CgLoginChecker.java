/*
 * Asks CgSdk whether it accepts a login from the given info string, and returns false instead of
 * throwing when the native library, the method or the call itself fails.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

import com.tencent.gamematrixsdk.CgSdk;

class CgLoginChecker implements CgLoginHandler {

  @Override
  public boolean loginWith(@NonNull String cgInfo) {
    boolean isSupportCgLogin = false;
    try {
      isSupportCgLogin = CgSdk.getInstance().loginWith(cgInfo);
      Logger.debug("YSDK_CG_LOGIN", "loginWith finish isSupportCgLogin= " + isSupportCgLogin);
    } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
      CgLogger.logError("loginWith " + e.getMessage());
      isSupportCgLogin = false;
    }
    return isSupportCgLogin;
  }
}
