/*
 * Fetches gateway URLs for a phone login, then asks a token requester to query them. fetch stores
 * the callback and sends the URL request. A response with ret 0 passes the URL list to
 * GwTokenRequester with a PhoneResponseHandler bound to this provider and the response. Any other
 * ret reports getErrorCode to the stored callback. fetchWithConfig ignores its params.
 */
package com.tencent.ysdk.shell;

import java.util.List;

public class PhoneGwUrlProvider implements IPhoneGwUrlProvider {
	/**
	 * Replaced on each fetch, so a failure is reported to the callback of the latest fetch.
	 * Package-visible so response handlers can reach it through the provider.
	 */
	LoginCallback callback;

	private void requestGwUrl() {

		GwUrlRequest request = new GwUrlRequest(new ResponseCallback() {

			public void onResponse(GwUrlResponse getGwUrlResult) {
				Logger2.infoWithTag("YSDK.Phone", "getGwUrlResult= " + getGwUrlResult.toString());
				if (getGwUrlResult.ret == 0) {
					handleGwUrlResult(getGwUrlResult);
				} else {
					notifyFailure();
				}
			}

			@Override
			public void onResponse(Object arg0) {
				onResponse((GwUrlResponse) arg0);
			}
		});

		RequestManager.getInstance().addRequest(request);
	}

	private void handleGwUrlResult(GwUrlResponse getGwUrlResult) {
		List urlList = getGwUrlResult.getUrlList();

		GwTokenRequester requester = new GwTokenRequester();
		PhoneResponseHandler handler = new PhoneResponseHandler(this, getGwUrlResult);
		requester.requestTokens(urlList, handler);
	}

	final void notifyFailure() {
		// Copied to a local first so a concurrent fetch cannot swap it between the null check and
		// the call; a null callback means the failure is dropped.
		LoginCallback callback = this.callback;
		if (callback != null) {
			callback.onResult(getErrorCode());
		}
	}

	@Override
	public void fetch(LoginCallback callback) {
		this.callback = callback;
		requestGwUrl();
	}

	@Override
	public void fetchWithConfig(LoginRequestParams params, LoginCallback callback) {
		fetch(callback);
	}

	public int getErrorCode() {
		// Returns 0 here, and notifyFailure passes this value to the callback.
		return 0;
	}
}
