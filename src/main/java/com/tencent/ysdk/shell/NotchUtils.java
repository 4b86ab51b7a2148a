package com.tencent.ysdk.shell;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class NotchUtils {

	/**
	 * True only when the system reports at least one cutout rect. Only API levels P and above are
	 * checked, so earlier levels return false.
	 */
	public static boolean hasNotch(Activity activity) {
		if (activity == null) {
			// default false
			return false;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			// default false
			return false;
		}
		View decorView = activity.getWindow().getDecorView();
		// A width of 0 means the decor view is not laid out yet, so this returns false until after
		// layout.
		if (decorView.getWidth() == 0) {
			return false;
		}
		WindowInsets windowInsets = decorView.getRootWindowInsets();
		if (windowInsets == null) {
			// default false
			return false;
		}
		DisplayCutout displayCutout = windowInsets.getDisplayCutout();
		if (displayCutout == null) {
			// default false
			return false;
		}
		return !displayCutout.getBoundingRects().isEmpty();
	}
}
