package com.tencent.ysdk.shell.libware.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ysdk.shell.DisplayUtils;
import com.tencent.ysdk.shell.ResourceUtils2;
import com.tencent.ysdk.shell.StringUtils;

/**
 * One platform button of the login dialog: an icon and a title on a background, the drawables
 * given by name.
 */
public class LoginItemView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleView;

    public LoginItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dpToPx(context, 10.0F);
        setPadding(padding, padding, padding, padding);
        iconView = new ImageView(context);
        int size = DisplayUtils.dpToPx(context, 24.0F);
        LayoutParams iconParams = new LayoutParams(size, size);
        iconParams.rightMargin = DisplayUtils.dpToPx(context, 8.0F);
        addView(iconView, iconParams);
        titleView = new TextView(context);
        addView(titleView);
    }

    /**
     * An empty or unknown name shows no icon.
     */
    public void setIcon(String iconName) {
        int id = StringUtils.isEmpty(iconName) ? 0 : ResourceUtils2.findDrawableId(iconName);
        if (id > 0) {
            iconView.setImageResource(id);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBackgroundName(String backgroundName) {
        int id = ResourceUtils2.findDrawableId(backgroundName);
        if (id > 0) {
            setBackgroundResource(id);
        }
    }
}
