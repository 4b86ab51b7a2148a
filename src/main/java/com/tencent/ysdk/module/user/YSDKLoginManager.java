/*
 * Process-wide singleton that holds the login UI implementation. configLoginUi must run before
 * showLoginUi, or showLoginUi only logs an error and returns. showLoginUi gives the config to the
 * UI and the UI to the controller, then starts YSDKLoginActivity, which fetches the same UI from
 * here.
 */
package com.tencent.ysdk.module.user;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.tencent.ysdk.framework.login.IYsdkInnerLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.libware.file.Logger;

public class YSDKLoginManager {
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile YSDKLoginManager instance;
	private IYSDKLoginUi loginUi;

	private YSDKLoginManager() {

	}

	public static YSDKLoginManager getInstance() {
		if (instance == null) {
			synchronized (YSDKLoginManager.class) {
				if (instance == null) {
					instance = new YSDKLoginManager();
				}
			}
		}
		return instance;
	}

	public void configLoginUi(IYSDKLoginUi loginUi) {
		synchronized (YSDKLoginManager.class) {
			this.loginUi = loginUi;
		}
	}

	@Nullable
	public IYSDKLoginUi getLoginUi() {
		return this.loginUi;
	}

	public void showLoginUi(@Nullable YsdkLoginConfig config, Activity activity,
	                        IYsdkInnerLoginController controller) {
		IYSDKLoginUi loginUi = getLoginUi();
		if (loginUi == null) {
			Logger.e("YSDK_LOGIN", "需要在YSDK初始化完成后才能调用登录接口!");
			return;
		}

		loginUi.attachLoginUiConfig(config);
		controller.attachLoginUi(loginUi);

		Intent intent = new Intent(activity, YSDKLoginActivity.class);
		// With a null config or the DEFAULT orientation, no extra is added and the activity keeps
		// its declared orientation.
		if (config != null) {
			YsdkLoginConfig.YsdkLoginUiOrientation oriEnum = config.getOrientation();
			if (oriEnum != YsdkLoginConfig.YsdkLoginUiOrientation.DEFAULT) {
				intent.putExtra(YSDKLoginActivity.YSDK_LOGIN_UI_ACTIVITY_ORIENTATION,
						YsdkLoginConfig.YsdkLoginUiOrientation.getActivityInfoOrientation(oriEnum));
			}
		}

		activity.startActivity(intent);
	}
}
