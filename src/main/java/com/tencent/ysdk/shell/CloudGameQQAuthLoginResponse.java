/*
 * Parses the cloud-game QQ code-login reply into ret, code, msg and token fields. buildResult then
 * converts it to a CloudRecord that carries the tokens and their expiry times.
 */
package com.tencent.ysdk.shell;

import org.json.JSONObject;

public class CloudGameQQAuthLoginResponse extends BaseResponse {

  private String openId;
  private String accessToken;
  private String refreshToken;
  private String payToken;
  private long expiresIn;

  /**
   * Times are in seconds, and expiresIn is added to that clock. With now at 1000 and expiresIn
   * 7200, the access token expires at 8200 and the refresh token at 1000 + 518400. flag is always
   * 0, and msg depends only on whether ret is 0.
   */
  public CloudRecord buildResult() {
    CloudRecord record = new CloudRecord();
    record.flag = 0;
    record.ret = this.ret;
    if (this.ret == 0) {
      record.msg = "qq code login succ!";
    } else {
      record.msg = "qq code login fail";
    }
    long current = System.currentTimeMillis() / 1000;
    record.open_id = this.openId;
    record.accessToken = accessToken;
    record.create_timestamp = current;
    record.payToken = this.payToken;
    record.accessTokenExpire = current + this.expiresIn;
    // refresh token expires six days after now
    record.refreshTokenExpire = current + (60 * 60 * 24 * 6);
    return record;
  }

  @Override
  public void onResponse(SafeJsonObject result) {
    if (result == null) {
      this.ret = 1002;
      this.code = 103105;
      this.msg = "qqCode login fail.result is empty";
      Logger2.error("YSDK_CG_LOGIN","qqCodeLogin result is null");
      return;
    }
    int code = result.optInt("code");
    String message = result.optString("errmsg");
    if (code != 0) {
      Logger2.error("YSDK_CG_LOGIN","qq code login fail.code= " + code + " , msg= " + message);
      this.ret = -1;
      this.code = code;
      this.msg = "qq code login request fail.";
      return;
    }

    JSONObject dataJson = result.optJSONObject("data");
    if (dataJson == null) {
      this.ret = -1;
      this.code = 103106;
      this.msg = "qq code login data empty";
      return;
    }
    this.ret = dataJson.optInt("ret");
    this.msg = dataJson.optString("errmsg");
    this.openId = dataJson.optString("openID");
    this.accessToken = dataJson.optString("accessToken");
    this.refreshToken = dataJson.optString("refreshToken");
    this.payToken = dataJson.optString("payToken");
    this.expiresIn = dataJson.optLong("expiresIn");
  }

  @Override
  public String toString() {
    return "CloudGameQQAuthLoginResponse{" +
        "openId='" + openId + '\'' +
        ", accessToken='" + accessToken + '\'' +
        ", refreshToken='" + refreshToken + '\'' +
        ", payToken='" + payToken + '\'' +
        ", expires=" + expiresIn +
        '}';
  }
}
