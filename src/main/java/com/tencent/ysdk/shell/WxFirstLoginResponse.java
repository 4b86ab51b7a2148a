package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.YSDKCore;

import org.json.JSONObject;

public class WxFirstLoginResponse extends BaseResponse
{
  public String accessToken = "";
  public int checkTokenFlag = -1;
  public int expiresIn;
  public int first;
  public JSONObject judgeLoginData;
  public String nickname = "";
  public String openId = "";
  public String pf = "";
  public String pfKey = "";
  public String refreshToken = "";
  public String regChannel = "";
  public JSONObject visitorLoginData;

  /**
   * All fields from atk to nick_name are required. The first missing or mistyped one throws, and
   * the fields after it keep their previous values.
   */
  private void parseResponse(JSONObject paramJSONObject)
  {
    Logger2.debug("YSDK_USER_WX", "parseWXFirstLoginResponse");
    try
    {
      this.accessToken = paramJSONObject.getString("atk");
      this.expiresIn = paramJSONObject.getInt("atk_expire");
      this.first = paramJSONObject.getInt("first");
      this.openId = paramJSONObject.getString("openid");
      this.refreshToken = paramJSONObject.getString("rtk");
      this.regChannel = paramJSONObject.getString("regChannel");
      this.pfKey = paramJSONObject.getString("pfKey");
      this.pf = paramJSONObject.getString("pf");
      this.nickname = paramJSONObject.getString("nick_name");
      // checkTokenFlag is optional, and -1 means the response had none.
      if (paramJSONObject.has("checkTokenFlag"))
        this.checkTokenFlag = paramJSONObject.getInt("checkTokenFlag");
      else
        this.checkTokenFlag = -1;
      if (paramJSONObject.has("judgeLoginData"))
      {
        String str2 = paramJSONObject.getString("judgeLoginData");
        // An empty string or the text "null" leaves judgeLoginData unchanged, so it stays null
        // unless it was set earlier.
        if ((!TextUtils.isEmpty(str2)) && (!"null".equalsIgnoreCase(str2)))
          this.judgeLoginData = new JSONObject(str2);
      }
      if (paramJSONObject.has("visitorLoginData"))
      {
        // visitorLoginData gets the same filtering of empty strings and "null" text as
        // judgeLoginData.
        String str1 = paramJSONObject.optString("visitorLoginData");
        if ((!TextUtils.isEmpty(str1)) && (!"null".equalsIgnoreCase(str1)))
          this.visitorLoginData = new JSONObject(str1);
      }
      // The full response is dumped only when debug logging is enabled.
      if (YSDKCore.getInstance().isDebugLogEnabled())
        Logger2.debug("YSDK_RSP", new StringBuilder().append("parseQQUserCheckSuccRespones: ").append(paramJSONObject.toString()).toString());
      Logger2.debug("YSDK_USER_WX", new StringBuilder().append("checkTokenFlag : ").append(this.checkTokenFlag).toString());
      return;
    }
    catch (java.lang.Throwable localThrowable)
    {
      if (YSDKCore.getInstance().isDebugLogEnabled())
        Logger2.info("YSDK_USER_WX", new StringBuilder().append("JSONException : ").append(paramJSONObject.toString()).toString());
      localThrowable.printStackTrace();
    }
  }

  @Override
  public void onResponse(SafeJsonObject paramSafeJsonObject)
  {
    super.parse(paramSafeJsonObject);
    // Fields are parsed on success and also for errorCode 1200, which also logs a warning. Other
    // errors leave the defaults.
    if (this.retCode == 0)
    {
      parseResponse((JSONObject)paramSafeJsonObject);
      return;
    }
    if (1200 == this.errorCode)
    {
      parseResponse((JSONObject)paramSafeJsonObject);
      Logger2.warn("YSDK_USER_WX", "User_NotRegisterRealName");
      return;
    }
    Logger2.warn("YSDK_USER_WX", paramSafeJsonObject.toString());
  }

  @Override
  public String toString()
  {
    String str1 = super.toString();
    String str2 = new StringBuilder().append("&accessToken=").append(this.accessToken).toString();
    String str3 = new StringBuilder().append("&expired=").append(this.expiresIn).toString();
    String str4 = new StringBuilder().append("&refreshToken=").append(this.refreshToken).toString();
    String str5 = new StringBuilder().append("&openid=").append(this.openId).toString();
    String str6 = new StringBuilder().append("&first=").append(this.first).toString();
    String str7 = new StringBuilder().append("&regChannel=").append(this.regChannel).toString();
    String str8 = new StringBuilder().append("&pfKey=").append(this.pfKey).toString();
    String str9 = new StringBuilder().append("&pf=").append(this.pf).toString();
    String str10 = new StringBuilder().append("&nickname=").append(this.nickname).toString();
    String str11 = new StringBuilder().append("&checkTokenFlag=").append(this.checkTokenFlag).toString();
    return new StringBuilder().append(str1).append("WXFirstLoginResponse json: ").append(str2 + str3 + str4 + str5 + str6 + str7 + str8 + str9 + str10 + str11).toString();
  }
}
