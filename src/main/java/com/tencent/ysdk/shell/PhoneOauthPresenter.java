/*
 * Sends a one-tap phone authentication request built from a channel and a MaskPhoneResponse's auth
 * data, and reports the result to the view. A ret of 0 goes to onOauthSuccess; any other ret goes
 * to onOauthFail with ret, flag and msg. oauth logs and swallows exceptions raised while building
 * or submitting the request. The callback runs later, outside that try block.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

/**
 * 处理手机号一键认证
 */
public class PhoneOauthPresenter {

	private PhoneOauthView view;

	public PhoneOauthPresenter(@NonNull PhoneOauthView view) {
		this.view = view;
	}

	private void notifyResult(OauthResult result) {
		if (view != null) {
			view.onOauthSuccess(result);
		}
	}

	private void doOauth(final String channel, MaskPhoneResponse mPR) {
		// getAuthData is called at once, so a null mPR throws here and oauth catches it.
		final OauthRequest request = new OauthRequest(channel, mPR.getAuthData(),
				new ResponseCallback<OauthResult>() {

					@Override
					public void onResponse(OauthResult result) {
						if (result.ret != 0) {
							view.onOauthFail(result.ret, result.flag, result.msg);
						} else {
							notifyResult(result);
						}
					}
				});
		RequestManager.getInstance().execute(request);
	}

	public void oauth(final String channel, MaskPhoneResponse mPR) {
		try {
			doOauth(channel, mPR);
		} catch (Exception e) {
			Logger.error("YSDK.PhoneOauthPresenterImpl", "oauth fail " + e.getMessage());
		}
	}

}
