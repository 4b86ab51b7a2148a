/*
 * Parses the reply of a QQ user check into public fields. onResponse first lets parseBase fill the
 * inherited ret and errorCode. It then reads the user fields only on success or on error code
 * 1200; any other reply is just logged.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.YSDKCore;

import org.json.JSONObject;

public class QQUserCheckResponse extends BaseResponse {
	public int firstLogin;
	public JSONObject judgeLoginData;
	public JSONObject visitorLoginData;
	public String regChannel = "";
	public String pfValue = "";
	public String pfKey = "";
	public String nickName = "";

	/**
	 * Relies on SafeJsonObject defaults for missing keys, so an absent "first" leaves firstLogin
	 * at -1 and absent strings become empty. Any throwable stops parsing, and fields read before
	 * it keep their values.
	 */
	private void parseResponse(SafeJsonObject json) {
		try {
			firstLogin = json.getInt("first");
			regChannel = json.getString("regChannel");
			pfKey = json.getString("pfKey");
			pfValue = json.getString("pf");
			nickName = json.getString("nick_name");
			if (json.has("judgeLoginData")) {
				String judgeLoginDataStr = json.getString("judgeLoginData");
				// Both empty text and the literal string "null", in any case, leave the object
				// null rather than failing to parse.
				if (!TextUtils.isEmpty(judgeLoginDataStr) && !"null".equalsIgnoreCase(judgeLoginDataStr)) {
					judgeLoginData = new JSONObject(judgeLoginDataStr);
				}
			}
			if(json.has("visitorLoginData")){
				String visitorLoginDataStr = json.optString("visitorLoginData");
				if (!TextUtils.isEmpty(visitorLoginDataStr) && !"null".equalsIgnoreCase(visitorLoginDataStr)) {
					visitorLoginData = new JSONObject(visitorLoginDataStr);
				}
			}
			if(YSDKCore.getInstance().isDebugLogEnabled()) {
				Logger2.debug("YSDK_RSP", "parseQQUserCheckSuccRespones: " + json.toString());
			}
		} catch (Throwable local) {
			Logger2.error("QQUserCheckResponse parse json error");
		}
	}

	@Override
	public void onResponse(SafeJsonObject json) {
		super.parseBase(json);
		if (ret == 0) {
			parseResponse(json);
		} else if (1200 == errorCode) {
			parseResponse(json);
			Logger2.info("YSDK_USER_QQ", "User_NotRegisterRealName");
		} else {
			Logger2.info("YSDK_USER_QQ", json.toString());
		}
	}

	@Override
	public String toString() {
		// Appends these fields after the base description as query-style pairs.
		String str1 = "&first=" + firstLogin;
		String str2 = "&regChannel=" + regChannel;
		String str3 = "&pf=" + pfValue;
		String str4 = "&pfKey=" + pfKey;
		String str5 = "&nick_name=" + nickName;
		return super.toString() + (str1 + str2 + str3 + str4 + str5);
	}


}
