/*
 * Decides which screen edge a floating icon belongs to, from the current activity's screen size
 * and orientation. getIconEdge first tests whether the icon lies exactly on an edge and otherwise
 * falls back to getEdgeSection. When a rect is passed, it uses a nearest-edge rule instead.
 */
package com.tencent.ysdk.shell;

import android.graphics.Rect;
import android.view.View;

import com.tencent.ysdk.shell.framework.YSDKCore;

// Edges: 0 left, 1 right, 2 top, 3 bottom
public class IconEdgeHelper {

	/**
	 * Orientation 1 uses half of screenWidth as the band; orientation 2 uses half of screenHeight.
	 * Any other orientation gives 0. Example, orientation 2 with screenHeight 1080 and screenWidth
	 * 2340: band 540, x=300 gives 0, x=1900 gives 1, x=1000 y=200 gives 2, else 3.
	 */
	private static int getEdgeSection(int orientation, int toCenterX,
			int toCenterY, int screenWidth, int screenHeight) {
		if (orientation == 1) {
			int checkLen = screenWidth / 2;
			if (toCenterY < checkLen) {
				return 2;
			} else if (toCenterY > screenHeight - checkLen) {
				return 3;
			} else if (toCenterX > checkLen) {
				return 1;
			} else {
				return 0;
			}
		} else if (orientation == 2) {
			int checkLen = screenHeight / 2;
			if (toCenterX < checkLen) {
				return 0;
			} else if (toCenterX > screenWidth - checkLen) {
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
		int screenWidth = DisplayUtils
				.getScreenWidth(YSDKCore.getInstance()
						.getCurrentActivity());
		int screenHeight = DisplayUtils.getScreenHeight(YSDKCore.getInstance()
				.getCurrentActivity());
		int orientation = DeviceInfo2.getOrientation(YSDKCore.getInstance()
				.getCurrentActivity());

		int edge = 0;
		// Only whether screenRect is null is tested; its bounds are never read. Exact equality
		// with the right or bottom limit depends on the icon's measured size being current.
		if (screenRect == null) {
			Logger2.debug("YSDK.IconViewUtils", "screenRect is null");

			if (iconX == 0) {
				edge = 0;
			} else if (iconX == screenWidth - iconView.getMeasuredWidth()) {
				edge = 1;
			} else if (iconY <= 0) {
				edge = 2;
			} else if (iconY == screenHeight - iconView.getMeasuredHeight()) {
				edge = 3;
			} else {
				edge = getEdgeSection(orientation, iconX, iconY, screenWidth, screenHeight);
			}

		} else {
			// Picks left or right when a side gap is no larger than both vertical gaps. Example
			// with width 1080, height 2340 and a 100-pixel icon at x 1000, y 800: toRight is 20,
			// toTop 800 and toBottom 1440, and since 1000 > 540 the result is 1.
			int checkLen = screenWidth / 2;
			int toLeft = iconX;
			int toRight = Math.abs(screenWidth - iconX - iconView.getMeasuredWidth());
			int toTop = iconY;
			int toBottom = Math.abs(screenHeight - iconY - iconView.getMeasuredHeight());

			if ((toLeft <= toTop && toLeft <= toBottom)
					|| (toRight <= toTop && toRight <= toBottom)) {
				edge = iconX > checkLen ? 1 : 0;
			} else {
				edge = (iconY <= (screenHeight / 2) ? 2
						: 3);
			}
		}

		return edge;

	}
}
