package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One tab row of the float menu: the tab's icon above its title, with a red point in the corner.
 */
public class MenuItemViewHolder {
    public final ImageView item_icon;
    public final TextView item_title;
    public final View item_red_point;
    private final RelativeLayout root;

    public MenuItemViewHolder(Context context) {
        root = new RelativeLayout(context);
        int padding = DisplayUtils.dpToPx(context, 6f);
        root.setPadding(padding, padding, padding, padding);

        item_icon = new ImageView(context);
        item_icon.setId(View.generateViewId());
        int iconSize = DisplayUtils.dpToPx(context, 32f);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        root.addView(item_icon, iconParams);

        item_title = new TextView(context);
        item_title.setTextSize(12f);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.BELOW, item_icon.getId());
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        root.addView(item_title, titleParams);

        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        item_red_point = new View(context);
        item_red_point.setBackground(dot);
        int dotSize = DisplayUtils.dpToPx(context, 8f);
        RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(dotSize, dotSize);
        dotParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        dotParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        root.addView(item_red_point, dotParams);
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
