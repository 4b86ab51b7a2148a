package com.tencent.ysdk.shell.framework.floatingwindow;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ysdk.shell.DisplayUtils;

/**
 * Tells the user that the account has no real-name registration (login flag 3101). Its one
 * button closes it; LoginResultHandler shows the login UI again on dismiss.
 */
public class LoginTipsDialog extends Dialog {

    public LoginTipsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DisplayUtils.dpToPx(getContext(), 16.0F);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);

        TextView tips = new TextView(getContext());
        tips.setText("该帐号尚未完成实名认证，请完成实名认证后再登录");
        content.addView(tips);

        Button ok = new Button(getContext());
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(ok);
        setContentView(content);
    }
}
