/*
 * Login result for platform value 9, set in the constructor. It carries a login tag and decides
 * from its type 7 and type 8 tokens whether the saved login can still be used.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;

public class PhoneUserLoginRet 
  extends UserLoginRet
{
  private String loginTag;
  
  public PhoneUserLoginRet()
  {
    this.platform = 9;
  }
  
  public long getAccessTokenExpire()
  {
    return getTokenByType(7).expiration;
  }
  
  public long getRefreshTokenExpire()
  {
    return getTokenByType(8).expiration;
  }
  
  public String getLoginTag()
  {
    return this.loginTag;
  }
  
  public boolean isLoginCertificateExpire()
  {
    UserToken localUserToken1 = getTokenByType(7);
    UserToken localUserToken2 = getTokenByType(8);
    boolean bool3 = true;
    int i;
    // An empty open id or an empty token value counts as expired without looking at times.
    if ((!TextUtils.isEmpty(this.open_id)) && (!TextUtils.isEmpty(localUserToken1.value)) && (!TextUtils.isEmpty(localUserToken2.value))) {
      i = 0;
    } else {
      i = 1;
    }
    boolean bool2;
    if (i != 0)
    {
      Logger2.debug("YSDK_LOGIN", "isLoginCertificateExpire isCacheInValid true");
      bool2 = bool3;
    }
    else
    {
      long l1 = System.currentTimeMillis() / 1000L;
      long l2 = localUserToken2.expiration;
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append("isLoginCertificateExpire curTime= ");
      localStringBuilder.append(l1);
      localStringBuilder.append(" , expiration= ");
      localStringBuilder.append(l2);
      Logger2.debug("YSDK_LOGIN", localStringBuilder.toString());
      // Times are compared in seconds. The login is still valid while the type 8 token is
      // unexpired, or else while now is at or before the type 7 expiry. For example, now 1000 with
      // type 8 expiry 900 and type 7 expiry 1000 gives false, and a type 7 expiry of 999 gives
      // true.
      if (l1 < l2) {
        bool2 = false;
      } else if (l1 <= localUserToken1.expiration) {
        bool2 = false;
      } else {
        bool2 = bool3;
      }
    }
    return bool2;
  }
  
  public void setLoginTag(String paramString)
  {
    this.loginTag = paramString;
  }
  
  public String toString()
  {
    // Appends the token values, the access expiry and the registration channel after the parent's
    // text.
    String str1 = "access_token : " + getAccessToken() + "\n";
    String str2 = "access_token_expire : " + getAccessTokenExpire() + "\n";
    String str3 = "refresh_token :" + getRefreshToken() + "\n";
    String str4 = "regChannel" + getRegChannel() + "\n";
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("PhoneUserLoginRet : \n");
    localStringBuilder.append(super.toString());
    localStringBuilder.append(str1 + str2 + str3 + str4);
    return localStringBuilder.toString();
  }
}
