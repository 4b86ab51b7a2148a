/*
 * A removal target for a floating icon: it shows an icon and a close text, switches them to a
 * focused look while highlighted, and tests whether a dragged view overlaps the icon in screen
 * coordinates. getIconRect and isIconInside share the reused iconLocation array and iconRect, so
 * the returned Rect is overwritten by the next call.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

public class RemoveIconView extends RelativeLayout
{
    @ColorInt
    private int focusTextColor;
    private ImageView iconView;
    private Rect iconRect = new Rect();
    private int[] iconLocation = new int[2];
    /**
     * Public, and nothing in this class reads or writes it.
     */
    public boolean moving;
    /**
     * Tracks the current look, so repeated calls with the same value skip the resource and layout
     * work.
     */
    private boolean removeFocused = false;
    @ColorInt
    private int normalTextColor;
    private TextView closeTextView;

    public RemoveIconView(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(ResourceUtils2.findLayoutId("com_tencent_ysdk_icon_floatmenu_bg"), this);
        iconView = findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_icon_movetoremove_icon"));
        closeTextView = findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_icon_close_text"));
        focusTextColor = Color.parseColor("#FFFFFF");
        normalTextColor = Color.parseColor("#A6FFFFFF");
    }

    public Rect getIconRect()
    {
        iconView.getLocationOnScreen(iconLocation);
        iconRect.left = iconLocation[0];
        iconRect.top = iconLocation[1];
        // Uses the measured size, so the view must have been measured; before that, width and
        // height are 0.
        iconRect.right = iconRect.left + iconView.getMeasuredWidth();
        iconRect.bottom = iconRect.top + iconView.getMeasuredHeight();
        return iconRect;
    }

    public void setHighlighted(boolean add)
    {
        if (add) {
            if (!removeFocused) {
                iconView.setImageResource(ResourceUtils2.findDrawableId("com_tencent_ysdk_icon_remove_focus"));
                ViewGroup.LayoutParams params = iconView.getLayoutParams();
                // Setting the same params again makes the view request a new layout for the
                // swapped image.
                iconView.setLayoutParams(params);
                closeTextView.setTextColor(focusTextColor);
                removeFocused = true;
            }
        } else if (removeFocused) {
            removeFocused = false;
            iconView.setImageResource(ResourceUtils2.findDrawableId("com_tencent_ysdk_icon_remove"));
            ViewGroup.LayoutParams params = iconView.getLayoutParams();
            iconView.setLayoutParams(params);
            closeTextView.setTextColor(normalTextColor);
        }
    }

    public boolean isIconInside(View target)
    {
        int width = target.getMeasuredWidth();
        int height = target.getMeasuredHeight();
        // The target's position is read into the shared array before getIconRect overwrites it,
        // which is why left and top are copied out first.
        target.getLocationOnScreen(iconLocation);
        int left = iconLocation[0];
        int top = iconLocation[1];
        Rect rect = getIconRect();
        return rect.intersects(left, top, left + width, top + height);
    }
}
