package com.braletor.bill.vi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;

import com.braletor.bill.drawable.CircleDrawable;

/**
 * The channel's dialogs (login chooser, exit): a plain white window whose corners setRadius rounds.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public void setRadius(int radius) {
        getWindow().setBackgroundDrawable(new CircleDrawable(Color.WHITE, radius));
    }
}
