/*
 * Turns a JSON game-info string into a CGInfo by copying fixed keys into a CGInfo.Builder. It
 * falls back to CGInfo.getDefault() when the input is empty or cannot be parsed, so callers always
 * get a non-null object.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class CgGameInfoParser {

    @NonNull
    public CGInfo parseGameInfo(String gameInfo) {
      CGInfo.Builder builder = null;

      if (TextUtils.isEmpty(gameInfo)){
        Logger.debug("YSDK_CG_LOGIN","gameInfo is empty");
        return CGInfo.getDefault();
      }

     try {
      JSONObject  jsonObject = new JSONObject(gameInfo);
      // Missing keys do not fail the parse: optString gives an empty string and optInt gives 0,
      // and the raw input string is kept as the source.
      builder = new CGInfo.Builder()
            .setSource(gameInfo)
            .setHostAppid(jsonObject.optString("hostAppid"))
            .setHostUserId(jsonObject.optString("hostUserID"))
            .setHostUserToken(jsonObject.optString("hostUserToken"))
            .setHostUserType(jsonObject.optInt("hostUserType"))
            .setCloudUserId(jsonObject.optString("cloudUserID"))
            .setCloudUserToken(jsonObject.optString("cloudToken"))
            .setData(jsonObject.optString("extraData"))
            .setPayToken(jsonObject.optString("cloudPayToken"))
            .setLoginChannel(jsonObject.optInt("loginChannel"))
            .setOfferId(jsonObject.optString("offerid"))
            .setProxyCode(jsonObject.optString("cloudProxyCode"))
            .setRefreshToken(jsonObject.optString("refreshToken"));
      // An absent loginMode key defaults to 1, while a present but non-numeric value comes back
      // from optInt as 0.
      if (jsonObject.has("loginMode")) {
        builder.setLoginMode(jsonObject.optInt("loginMode"));
      }else {
        builder.setLoginMode(1);
      }
      return builder.build();
     } catch (Exception e) {
       Logger.debug("YSDK_CG_LOGIN",e.getMessage());
     }
      return CGInfo.getDefault();
    }
 }
