package com.tencent.ysdk.shell;

/**
 * What a phone sign-in's strategies and dialogs tell whoever started it (the phone module).
 */
public interface PhoneLoginCallback {
    /**
     * The one-tap sign-in gave way to the SMS sign-in.
     */
    void onCancel();

    void onError(int ret, int flag, String msg);

    /**
     * The number is verified; the factory's request signs the user in.
     */
    void onSuccess(RequestFactory requestFactory);

    /**
     * The user closed the one-tap dialog.
     */
    void onPrompt();

    /**
     * The user closed an SMS sign-in dialog.
     */
    void onPause();

    /**
     * The user went back from the SMS sign-in to start the one-tap sign-in again.
     */
    void onStart();
}
