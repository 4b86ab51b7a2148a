package com.tencent.ysdk.shell;

import android.text.style.ClickableSpan;

/**
 * A clickable part of a dialog's text; the subclass says what a click does.
 */
public abstract class ClickableTextSpan extends ClickableSpan {
}
