package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.tencent.ysdk.shell.framework.YSDKCore;

// Edges: 0 left, 1 right, 2 top, 3 bottom
public class IconEdgeHelper {

	/**
	 * Orientation 1 uses half of maxTop as the band; orientation 2 uses half of maxLeft. Any other
	 * orientation gives 0. Example, orientation 2 with maxLeft 1080 and maxTop 2340: band 540,
	 * x=300 gives 0, x=1900 gives 1, x=1000 y=200 gives 2, else 3.
	 */
	private static int getEdgeSection(int orientation, int toCenterX,
			int toCenterY, int maxTop, int maxLeft) {
		if (orientation == 1) {
			int checkLen = maxTop / 2;
			if (toCenterY < checkLen) {
				return 2;
			} else if (toCenterY > maxLeft - checkLen) {
				return 3;
			} else if (toCenterX > checkLen) {
				return 1;
			} else {
				return 0;
			}
		} else if (orientation == 2) {
			int checkLen = maxLeft / 2;
			if (toCenterX < checkLen) {
				return 0;
			} else if (toCenterX > maxTop - checkLen) {
				return 1;
			} else if (toCenterY < checkLen) {
				return 2;
			}
		} else {
			return 0;
		}
		return 3;
	}

	public static int getIconEdge(View iconView, int iconX, int iconY,
			Rect screenRect) {
		int maxTop = DisplayUtils
				.getScreenWidth(YSDKCore.getInstance()
						.getCurrentActivity());
		int maxLeft = DisplayUtils.getScreenHeight((Context) YSDKCore.getInstance()
				.getCurrentActivity());
		int orientation = DeviceInfo2.getOrientation(YSDKCore.getInstance()
				.getCurrentActivity());

		int at = 0;
		if (screenRect == null) {
			Logger2.debug("YSDK.IconViewUtils", "screenRect is null");

			// Only null-ness of screenRect is read. Exactly flush positions are checked before the
			// band test.
			if (iconX == 0) {
				at = 0;
			} else if (iconX == maxTop - iconView.getMeasuredWidth()) {
				at = 1;
			} else if (iconY <= 0) {
				at = 2;
			} else if (iconY == maxLeft - iconView.getMeasuredHeight()) {
				at = 3;
			} else {
				at = getEdgeSection(orientation, iconX, iconY, maxTop, maxLeft);
			}

		} else {
			int checkLen = maxTop / 2;
			int l2l = iconX;
			int l2r = Math.abs(maxTop - iconX - iconView.getMeasuredWidth());
			int t2t = iconY;
			int t2b = Math.abs(maxLeft - iconY - iconView.getMeasuredHeight());

			// Horizontal edges win ties with vertical distances.
			if ((l2l <= t2t && l2l <= t2b)
					|| (l2r <= t2t && l2r <= t2b)) {
				at = iconX > checkLen ? 1 : 0;
			} else {
				at = (iconY <= (maxLeft / 2) ? 2
						: 3);
			}
		}

		return at;

	}
}
