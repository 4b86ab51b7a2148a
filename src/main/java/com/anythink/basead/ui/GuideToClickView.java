package com.anythink.basead.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.basead.ui.drawable.RadialGradientDrawable;

/**
 * The click guide laid over an ad: a glowing spot in its centre that invites a tap.
 */
public class GuideToClickView extends FrameLayout {

    public GuideToClickView(Context context) {
        super(context);
        int size = (int) (96 * context.getResources().getDisplayMetrics().density);
        View glow = new View(context);
        glow.setBackground(new RadialGradientDrawable());
        addView(glow, new LayoutParams(size, size, Gravity.CENTER));
    }
}
