/*
 * Holds the fields of a WeChat first-login reply. onResponse lets BaseResponse parse the common
 * result, then copies the login fields out of the same JSON when the result code is 0 or the error
 * code is 1200. Any other outcome is only logged, and the fields keep their defaults. toString
 * appends every login field to the base text as &name=value pairs.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.YSDKCore;

import org.json.JSONObject;

public class WxFirstLoginResponse extends BaseResponse
{
  public String accessToken = "";
  /**
   * -1 means the reply carried no checkTokenFlag.
   */
  public int checkTokenFlag = -1;
  public int expiresIn;
  public int first;
  /**
   * judgeLoginData and visitorLoginData stay null unless the reply holds non-empty text other than
   * "null" (in any letter case) that parses as JSON.
   */
  public JSONObject judgeLoginData;
  public String nickname = "";
  public String openId = "";
  public String pf = "";
  public String pfKey = "";
  public String refreshToken = "";
  public String regChannel = "";
  public JSONObject visitorLoginData;

  private void parseResponse(JSONObject json)
  {
    Logger2.debug("YSDK_USER_WX", "parseWXFirstLoginResponse");
    // Required keys are read in order with getString and getInt. The first missing or mistyped key
    // throws and ends parsing: fields read before it keep their new values, and the rest keep
    // their defaults.
    try
    {
      this.accessToken = json.getString("atk");
      this.expiresIn = json.getInt("atk_expire");
      this.first = json.getInt("first");
      this.openId = json.getString("openid");
      this.refreshToken = json.getString("rtk");
      this.regChannel = json.getString("regChannel");
      this.pfKey = json.getString("pfKey");
      this.pf = json.getString("pf");
      this.nickname = json.getString("nick_name");
      if (json.has("checkTokenFlag"))
        this.checkTokenFlag = json.getInt("checkTokenFlag");
      else
        this.checkTokenFlag = -1;
      if (json.has("judgeLoginData"))
      {
        // Read as text and then parsed, so the nested object arrives as a string. Text that is
        // present but not valid JSON throws into the catch below.
        String judgeText = json.getString("judgeLoginData");
        if ((!TextUtils.isEmpty(judgeText)) && (!"null".equalsIgnoreCase(judgeText)))
          this.judgeLoginData = new JSONObject(judgeText);
      }
      if (json.has("visitorLoginData"))
      {
        // Same empty-and-"null" filter as judgeLoginData, but read with optString instead of
        // getString.
        String visitorText = json.optString("visitorLoginData");
        if ((!TextUtils.isEmpty(visitorText)) && (!"null".equalsIgnoreCase(visitorText)))
          this.visitorLoginData = new JSONObject(visitorText);
      }
      if (YSDKCore.getInstance().isDebugLogEnabled())
        Logger2.debug("YSDK_RSP", new StringBuilder().append("parseQQUserCheckSuccRespones: ").append(json.toString()).toString());
      Logger2.debug("YSDK_USER_WX", new StringBuilder().append("checkTokenFlag : ").append(this.checkTokenFlag).toString());
      return;
    }
    catch (java.lang.Throwable e)
    {
      // Catching Throwable keeps a malformed reply from propagating out of onResponse. The raw
      // JSON is logged only when debug logging is on.
      if (YSDKCore.getInstance().isDebugLogEnabled())
        Logger2.info("YSDK_USER_WX", new StringBuilder().append("JSONException : ").append(json.toString()).toString());
      e.printStackTrace();
    }
  }

  @Override
  public void onResponse(SafeJsonObject response)
  {
    super.parse(response);
    if (this.retCode == 0)
    {
      parseResponse(response);
      return;
    }
    // Error 1200 still carries login data, so it is parsed as well and a warning is logged.
    if (1200 == this.errorCode)
    {
      parseResponse(response);
      Logger2.warn("YSDK_USER_WX", "User_NotRegisterRealName");
      return;
    }
    Logger2.warn("YSDK_USER_WX", response.toString());
  }

  @Override
  public String toString()
  {
    String base = super.toString();
    String accessTokenPart = new StringBuilder().append("&accessToken=").append(this.accessToken).toString();
    String expiredPart = new StringBuilder().append("&expired=").append(this.expiresIn).toString();
    String refreshTokenPart = new StringBuilder().append("&refreshToken=").append(this.refreshToken).toString();
    String openIdPart = new StringBuilder().append("&openid=").append(this.openId).toString();
    String firstPart = new StringBuilder().append("&first=").append(this.first).toString();
    String regChannelPart = new StringBuilder().append("&regChannel=").append(this.regChannel).toString();
    String pfKeyPart = new StringBuilder().append("&pfKey=").append(this.pfKey).toString();
    String pfPart = new StringBuilder().append("&pf=").append(this.pf).toString();
    String nicknamePart = new StringBuilder().append("&nickname=").append(this.nickname).toString();
    String checkTokenFlagPart = new StringBuilder().append("&checkTokenFlag=").append(this.checkTokenFlag).toString();
    return new StringBuilder().append(base).append("WXFirstLoginResponse json: ").append(accessTokenPart + expiredPart + refreshTokenPart + openIdPart + firstPart + regChannelPart + pfKeyPart + pfPart + nicknamePart + checkTokenFlagPart).toString();
  }
}
