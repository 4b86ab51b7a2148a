package com.braletor.bill.vi;

import android.content.Context;
import android.widget.TextView;

/**
 * One choice in the login and exit dialogs: a tappable text, with an icon where one is set.
 */
public class OptionView extends TextView {

    public OptionView(Context context) {
        super(context);
        setTextSize(15);
        setTextColor(0xFF333333);
        setClickable(true);
    }
}
