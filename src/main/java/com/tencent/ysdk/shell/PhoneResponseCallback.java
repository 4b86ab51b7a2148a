/*
 * Handles a masked-phone response for a PhoneResponseHandler: a non-zero ret reports failure
 * through the owner's provider, and success posts a ResponseRunnable through
 * DialogUtils.runOnUiThread.
 */
package com.tencent.ysdk.shell;

class PhoneResponseCallback implements ResponseCallback {
	final PhoneResponseHandler owner;
	final String value;

	PhoneResponseCallback(PhoneResponseHandler owner, String value) {
		this.owner = owner;
		this.value = value;
	}

	public void onResponse(MaskPhoneResponse response) {
		Logger2.infoWithTag("YSDK.Phone", "response= " + response.toString() + " , ret= " + response.ret);
		if (response.ret != 0) {
			owner.provider.notifyFailure();
		} else {
			DialogUtils.runOnUiThread(new ResponseRunnable(this, response));
		}

	}

	@Override
	public void onResponse(Object arg0) {
		// Narrows the generic response to MaskPhoneResponse for the typed overload.
		onResponse((MaskPhoneResponse) arg0);
	}
}
