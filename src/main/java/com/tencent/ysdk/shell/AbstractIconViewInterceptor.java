/*
 * Keeps a floating icon view's on-screen position out of the display notch area by changing the
 * caller's Point in place. intercept asks the subclass's NotchProvider for notch info about the
 * current activity. It then sends the position down the x-axis or the y-axis clamping path,
 * depending on orientation. That path also writes the usable area into one shared Rect, which
 * getRect returns. Subclasses supply getNotchProvider, and may override shouldSkipAdjust to switch
 * from a fixed margin on both ends to clamping that depends on which side the notch sits, unless
 * the caller forces the override.
 */
package com.tencent.ysdk.shell;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.YSDKCore;

public abstract class AbstractIconViewInterceptor
        implements IconInterceptor
{
    /**
     * Usable area left after removing the notch strip; each clamp pass rewrites it in place, and
     * getRect hands out this same object.
     */
    private Rect bounds;

    private YSDKCore frameworkContext;

    public AbstractIconViewInterceptor(@NonNull YSDKCore runtimeContext)
    {
        this.bounds = new Rect();
        this.frameworkContext = runtimeContext;
    }

    // Landscape: keeps the icon clear of the notch along the x axis.
    private void clampXLocation(int width, int height, Rect notchRect, View target, Point position, boolean forceOverride)
    {
        // The notch's width is taken off the right side of the bounds. When adjustment is skipped
        // and not forced, a notch starting at x 0 is treated as left-side and any other as
        // right-side; otherwise a fixed margin is applied at both ends.
        int notchWidth = notchRect.right - notchRect.left;
        this.bounds.left = 0;
        this.bounds.top = 0;
        this.bounds.right = width - notchWidth;
        this.bounds.bottom = height;
        if (shouldSkipAdjust() && !forceOverride) {
            if (notchRect.left == 0) {
                clampRightEdge(width, notchRect, target, position, notchWidth);
            } else {
                clampLeftEdge(notchRect, target, position);
            }
        } else {
            modifyLocationX(width, target, position, notchWidth);
        }
    }

    /**
     * Used when the notch starts at x 0. Only icons overlapping the notch rows are pushed right
     * past it, and every icon is capped so its right edge stays on screen. Example: width 2000,
     * notch 80 wide, icon 100 wide: x 30 in the notch rows becomes 80, and x 1950 becomes 1900.
     */
    private void clampRightEdge(int width, Rect notchRect, View target, Point position, int offset)
    {
        if (isInNotchY(position, notchRect, target))
        {
            if (position.x < offset)
            {
                position.x = offset;
                return;
            }
            if (position.x > width - target.getWidth()) {
                position.x = (width - target.getWidth());
            }
        }
        else if (position.x > width - target.getWidth())
        {
            position.x = (width - target.getWidth());
        }
    }

    /**
     * Keeps x within offset and width minus offset minus icon width, whatever the notch side.
     * Example: width 2000, offset 80, icon 100: x 50 becomes 80, and x 1900 becomes 1820.
     */
    private void modifyLocationX(int width, View target, Point position, int offset)
    {
        Logger2.debug("AbstractIconViewInterceptor", "modifyLocationX width = " + offset);
        if (position.x <= offset) {
            position.x = offset;
        } else if (position.x > width - offset - target.getWidth()) {
            position.x = (width - offset - target.getWidth());
        }
    }

    /**
     * Used for a notch not starting at x 0. An icon in the notch rows whose right edge passes
     * notch.left is moved to end at notch.left. Any icon with x at or below 0 is set to 0.
     */
    private void clampLeftEdge(Rect notchRect, View target, Point position)
    {
        if (isInNotchY(position, notchRect, target))
        {
            if (position.x > notchRect.left - target.getWidth())
            {
                position.x = (notchRect.left - target.getWidth());
                return;
            }
            if (position.x > 0) {
                return;
            }
        }
        else if (position.x > 0)
        {
            return;
        }
        position.x = 0;
    }

    /**
     * Screen size is read from the current activity's decor view on every call. Orientation values
     * other than 2 and 1 leave both the position and the bounds unchanged.
     */
    private void modifyLocation(View target, int orientation, NotchInfo notch, Point position, boolean force)
    {
        Rect notchRect = notch.getNotchRect();
        int width = DisplayUtils.getDecorViewWidth(this.frameworkContext.getCurrentActivity());
        int height = DisplayUtils.getDecorViewHeight(this.frameworkContext.getCurrentActivity());
        Logger2.debug("AbstractIconViewInterceptor", "ori = " + orientation);
        if (orientation == 2) {
            clampXLocation(width, height, notchRect, target, position, force);
        } else if (orientation == 1) {
            clampYLocation(width, height, notchRect, target, position, force);
        }
    }

    /**
     * True when the icon's horizontal span overlaps the notch; an IconView contributes its icon
     * width instead of its measured width. Example: notch 400 to 700, width 100: x 350 is true,
     * and x 300 is false.
     */
    private boolean isInNotchX(Point position, Rect notchRect, View target)
    {
        int width = target.getMeasuredWidth();
        if ((target instanceof IconView)) {
            width = ((IconView)target).getIconWidth();
        }
        return (position.x > notchRect.left - width) && (position.x < notchRect.right);
    }

    protected abstract NotchProvider getNotchProvider();

    // Portrait: keeps the icon clear of the notch along the y axis.
    private void clampYLocation(int width, int height, Rect notchRect, View target, Point position, boolean forceOverride)
    {
        // The notch's height is taken off the bottom of the bounds, while the full width is kept.
        this.bounds.left = 0;
        this.bounds.top = 0;
        this.bounds.right = width;
        int notchHeight = notchRect.bottom - notchRect.top;
        this.bounds.bottom = (height - notchHeight);
        // With adjustment skipped and not forced, only icons under the notch's columns are kept
        // below it; all others are just capped at the bottom edge.
        if (shouldSkipAdjust() && !forceOverride)
        {
            if (isInNotchX(position, notchRect, target)) {
                modifyLocationY(height, target, position, notchHeight);
            } else if (position.y > height - target.getHeight()) {
                position.y = (height - target.getHeight());
            }
        }
        else {
            modifyLocationY(height, target, position, notchHeight);
        }
    }

    private void modifyLocationY(int height, View target, Point position, int notchHeight)
    {
        // A y no greater than the notch height is raised to it, and a y past height minus icon
        // height is capped there. Example: notch 90, height 2000, icon 100: y 20 becomes 90, and y
        // 1950 becomes 1900.
        if (position.y <= notchHeight) {
            position.y = notchHeight;
        } else if (position.y > height - target.getHeight()) {
            position.y = (height - target.getHeight());
        }
    }

    /**
     * Same overlap test as isInNotchX, along y, using the icon height for IconView targets.
     */
    private boolean isInNotchY(Point position, Rect notchRect, View target)
    {
        int height = target.getMeasuredHeight();
        if ((target instanceof IconView)) {
            height = ((IconView)target).getIconHeight();
        }
        return (position.y > notchRect.top - height) && (position.y < notchRect.bottom);
    }

    @Override
    public Rect getRect()
    {
        return this.bounds;
    }

    @Override
    public boolean intercept(View target, Point position, boolean forceOverride)
    {
        // Becomes true only when a notch exists and both target and position are non-null, and
        // position is then changed in place. With no provider, no notch or a null argument,
        // nothing is moved.
        boolean result = false;
        NotchProvider provider = getNotchProvider();
        if (provider == null)
        {
            Logger2.debug("AbstractIconViewInterceptor", "iNotch null");
        }
        else
        {
            NotchInfo notch = provider.getNotchInfo(this.frameworkContext.getCurrentActivity());
            if (notch.hasNotch()) {
                if (target == null) {
                    Logger2.debug("AbstractIconViewInterceptor", "target null");
                } else if (position == null) {
                    Logger2.debug("AbstractIconViewInterceptor", "location null");
                } else {
                    int orientation = DeviceInfo2.getOrientation(this.frameworkContext.getCurrentActivity());
                    modifyLocation(target, orientation, notch, position, forceOverride);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Default false, so clamping always uses the fixed margin on both ends. Subclasses returning
     * true get notch-side clamping unless intercept is called with forceOverride.
     */
    protected boolean shouldSkipAdjust()
    {
        return false;
    }
}
