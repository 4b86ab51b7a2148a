package com.tencent.ysdk.shell.libware.ui.view;

import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.PrivacyStatementDialog;

/**
 * A link in a dialog's text: a click opens the URL's statement in PrivacyStatementDialog (an empty
 * URL does nothing).
 */
public class UrlClickableSpan extends ClickableSpan {
    private final String url;

    public UrlClickableSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new PrivacyStatementDialog(widget.getContext(), url).show();
    }
}
