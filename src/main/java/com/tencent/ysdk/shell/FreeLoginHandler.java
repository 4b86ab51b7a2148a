/*
 * Logs a user in from CGInfo without a platform round trip: after validation it builds a login
 * record from the cloud user id and tokens and passes it to the WX or QQ login path. Invalid info
 * fails with 103104 and any other platform fails with 8004, and no success callback is made here.
 */
package com.tencent.ysdk.shell;

public class FreeLoginHandler implements LoginHandler {

	private void cacheWXLogin(CGInfo cgInfo) {
		WxUserLoginRet record = new WxUserLoginRet();
		record.ret = 0;
		record.flag = 0;
		record.open_id = cgInfo.getCloudUserId();
		record.accessToken = cgInfo.getCloudUserToken();
		record.refreshToken = cgInfo.getRefreshToken();
		record.create_timestamp = System.currentTimeMillis();
		// A fixed lifetime of 7200 is stored alongside the creation time in milliseconds.
		record.expiresIn = 7200L;
		record.pf = "";
		record.pf_key = "";
		WXLoginManager.getInstance().loginWithCloudRecord(record);
	}

	private void cacheQQLogin(CGInfo cgInfo) {
		CloudRecord record = new CloudRecord();
		record.ret = 0;
		record.flag = 0;
		record.open_id = cgInfo.getCloudUserId();
		record.payToken = cgInfo.getPayToken();
		record.accessToken = cgInfo.getCloudUserToken();
		long now = System.currentTimeMillis();
		// Expiry is in seconds: now = 1,000,000 ms gives 1,000 + 518,400 (six days) = 519,400,
		// written to both fields.
		record.tokenExpireTime = record.expireTime = now / 1000 + 6 * 24 * 3600;
		record.create_timestamp = now;
		record.pf = "";
		record.pf_key = "";
		QQApi.getInstance().loginWithCloudRecord(record);
	}

	private void dispatchLogin(CGInfo cgInfo, LoginCallback callback) {
		switch (cgInfo.getPlatform()) {
		case WX:
			cacheWXLogin(cgInfo);
			break;
		case QQ:
			cacheQQLogin(cgInfo);
			break;
		default:
			callback.onFail(8004, "no support this platform:" + cgInfo.getPlatform().pfStr());
		}
	}

	@Override
	public void login(CGInfo cgInfo, LoginCallback callback) {
		if (!CGInfo.isValidInfo(cgInfo)) {
			callback.onFail(103104, "free login params invalid");
		} else {
			dispatchLogin(cgInfo, callback);
		}
	}

}
