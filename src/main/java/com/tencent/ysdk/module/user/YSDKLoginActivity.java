/*
 * Activity that hosts the login UI. onCreate applies an optional orientation from the intent,
 * loads its layout and close button by resource name, and wires the button to the login UI's close
 * handler. It then calls loginInner, which posts a task that takes the IYSDKLoginUi from
 * YSDKLoginManager, registers this activity as its callback and starts login with it. onNewIntent
 * runs loginInner again. Activity results are forwarded to YSDKApi, and onDestroy notifies the
 * login UI. The close button is shown only while the login UI reports itself not visible.
 */
package com.tencent.ysdk.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.shell.ResourceUtils2;

public class YSDKLoginActivity extends Activity implements IYsdkLoginUiCallback {


	private static final String TAG = "YSDK." + YSDKLoginActivity.class.getSimpleName();
	private static final String LAYOUT_YSDK_LOGIN = "com_tencent_ysdk_activity_login";

	private static final String ID_LOGIN_ACTIVITY_CLOSE = "com_tencent_ysdk_login_activity_close";
	private View closeBtn;

	/**
	 * Carries an orientation int set by YSDKLoginManager.showLoginUi only when the config asks for
	 * a non-default orientation.
	 */
	public static final String YSDK_LOGIN_UI_ACTIVITY_ORIENTATION = "com_tencent_ysdk_login_ui_activity_ori";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.d(TAG, "onActivityResult requestCode= " + requestCode + " , resultCode= " + resultCode);
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Logger.d(TAG, "onBackPressed");
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG, "create");
		Intent intent = getIntent();
		if (intent != null) {
			int ori = intent.getIntExtra(YSDK_LOGIN_UI_ACTIVITY_ORIENTATION,
					Integer.MIN_VALUE);
			Logger.d(TAG, "login ui ori " + ori);
			// Integer.MIN_VALUE marks an absent extra; in that case the activity keeps its
			// declared orientation.
			if (ori != Integer.MIN_VALUE) {
				setRequestedOrientation(ori);
			}
		}

		setContentView(ResourceUtils2.findLayoutId(LAYOUT_YSDK_LOGIN));
		closeBtn = findViewById(ResourceUtils2.findViewId(ID_LOGIN_ACTIVITY_CLOSE));
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.d(TAG, "activity close");
				IYSDKLoginUi loginUi = YSDKLoginManager.getInstance().getLoginUi();
				if (loginUi != null) {
					loginUi.onLoginUiClose();
				}
			}
		});
		loginInner();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		IYSDKLoginUi loginUi = YSDKLoginManager.getInstance().getLoginUi();
		if (loginUi != null) {
			loginUi.onActivityDestroy();
		}
	}

	@Override
	public void onLoginUiVisibleChanged(boolean visible) {
		if (closeBtn != null) {
			// INVISIBLE hides the button but keeps its layout space while the login UI is visible.
			closeBtn.setVisibility(visible ? View.INVISIBLE:View.VISIBLE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loginInner();
	}

	private void loginInner() {
		boolean result = true;
		try {
			// Login starts from a posted runnable, so it runs on a later main-thread turn after
			// onCreate or onNewIntent has returned.
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					IYSDKLoginUi loginUi = YSDKLoginManager.getInstance().getLoginUi();
					// With no login UI configured, the activity closes itself instead of staying
					// empty.
					if (loginUi == null) {
						Logger.e(TAG, "登录之前需要先调用YSDKApi.init进行初始化!");
						YSDKLoginActivity.this.finish();
						return;
					}

					loginUi.setLoginUiCallback(YSDKLoginActivity.this);
					loginUi.startLogin(YSDKLoginActivity.this);
				}
			});
		} catch (Exception e) {
			result = false;
		}

		// result is false only when post itself threw. In that case the login UI is told to close
		// and the activity finishes; a failure inside the runnable does not reach this branch.
		if (!result) {
			IYSDKLoginUi loginUi =
					YSDKLoginManager.getInstance().getLoginUi();
			if (loginUi != null) {
				loginUi.onLoginUiClose();
			}
			YSDKLoginActivity.this.finish();
		}
	}
}
