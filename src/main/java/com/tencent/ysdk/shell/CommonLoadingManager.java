/*
 * Shows one app-wide loading dialog on the current activity. It closes on hideLoading, after 30
 * seconds, or when its owner activity is destroyed. The lazily created singleton registers its
 * lifecycle callback once, in the constructor. showLoading and hideLoading share showPending,
 * dialog and listener under the class lock. showLoading sets showPending and posts dialog creation
 * to the UI thread, and hideLoading clears it so a posted creation that has not run yet does
 * nothing.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.ActivityLifecycleAdapter;
import com.tencent.ysdk.shell.framework.YSDKCore;

public class CommonLoadingManager {

	private static volatile CommonLoadingManager instance;

	private volatile LoadingDialog dialog;

	/**
	 * Holds the listener of the last accepted showLoading call; a call that is ignored does not
	 * replace it.
	 */
	private LoadingCallback listener;

	private boolean showPending;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			// 986124 is the timeout code: showLoading queues it and hideLoading removes it. On
			// timeout the dialog is hidden first, then the listener is told.
			if (msg.what == 986124) {
				hideLoading();
				if (listener != null) {
					listener.onTimeout();
				}
			}
		}
	};

	private CommonLoadingManager() {
		YSDKCore.getInstance()
				.getApplication()
				.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
			@Override
			public void onActivityDestroyed(@NonNull Activity activity) {
				super.onActivityDestroyed(activity);
				if (dialog != null) {
					Activity ownerActivity = dialog.getOwnerActivity();
					// Only the owner's destruction dismisses the dialog; destroying any other
					// activity leaves it showing.
					if (ownerActivity != null && activity == ownerActivity) {
						try {
							Logger.debug("YSDK.CommonLoadingManager", "dismiss dialog when owner activity destroy");
							dialog.dismiss();
						} catch (Throwable e) {
							Logger.error("YSDK.CommonLoadingManager", "dismiss fail " + e.getMessage());
						}
					}

				}
			}
		});
	}

	public static CommonLoadingManager getInstance() {
		// Double-checked locking; the volatile field keeps other threads from seeing a half-built
		// instance.
		if (instance == null) {
			synchronized (CommonLoadingManager.class) {
				if (instance == null) {
					instance = new CommonLoadingManager();
				}
			}
		}
		return instance;
	}

	public void showLoading(LoadingCallback listener) {
		final Activity activity = YSDKCore.getInstance().getCurrentActivity();
		if (activity == null) {
			Logger.error("YSDK.CommonLoadingManager", "showLoading but act is null");
		} else {
			if (activity.isFinishing()) {
				Logger.error("YSDK.CommonLoadingManager", "showLoading but act is finishing");
				Logger.error("YSDK.CommonLoadingManager", "showLoading but act is null");
			} else {
				synchronized (CommonLoadingManager.class) {
					// A call while a dialog is showing or about to show is ignored, and so is its listener.
					if (!showPending && (dialog == null || !dialog.isShowing())) {
						showPending = true;
						this.listener = listener;
						// When runOnUiThread reports false, showPending is reset so later calls
						// are not blocked forever.
						if (!DialogUtils.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								synchronized (CommonLoadingManager.class) {
									// hideLoading may have cleared showPending before this runs,
									// and then no dialog is created.
									if (!showPending) {
										return;
									}
									showPending = false;
									try {
										// Runs on the UI thread under the lock.
										dialog = new LoadingDialog(activity);
										dialog.show();
										Message message = Message.obtain();
										message.what = 986124;
										//30秒后自动关闭loading
										handler.sendMessageDelayed(message, 30000);
									} catch (Exception e) {
										Logger.error("YSDK.CommonLoadingManager",
												"showLoading fail " + e.getMessage());
									}
								}
							}
						})) {
							showPending = false;
						}
					}
				}
			}
		}
	}

	public void hideLoading() {
		synchronized (CommonLoadingManager.class) {
			showPending = false;
			if (dialog != null) {
				try {
					if (dialog.isShowing()) {
						dialog.dismiss();
						// The timeout message is removed only after a dialog that was showing is
						// dismissed.
						handler.removeMessages(986124);
					}
				} catch (Exception e) {
					Logger.error("YSDK.CommonLoadingManager", "hideLoading fail " + e.getMessage());
				}
			}
		}
	}

	public void release() {

	}
}
