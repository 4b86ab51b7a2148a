package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks, after the icon was dragged onto the remove area, whether to hide it. "Don't ask again"
 * is kept per open id; cancelling the dialog keeps the icon.
 */
public class CloseIconDialog extends Dialog {
    private final NoCloseListener listener;
    private boolean answered;

    public CloseIconDialog(Activity activity, NoCloseListener listener) {
        super(activity);
        setOwnerActivity(activity);
        this.listener = listener;
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                answer(false);
            }
        });
    }

    /**
     * False once the user chose not to be asked again.
     */
    public static boolean shouldShowCloseIcon() {
        return IconPrefs.getCloseNoMoreTips(UserApiFacade.getInstance().getLoginRecord().open_id) != 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = DisplayUtils.dpToPx(getContext(), 16f);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(getContext());
        message.setText("隐藏悬浮窗？隐藏后重新登录可再次显示");
        root.addView(message);
        final CheckBox noMoreTips = new CheckBox(getContext());
        noMoreTips.setText("不再提示");
        root.addView(noMoreTips);
        LinearLayout buttons = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
        Button hide = new Button(getContext());
        hide.setText("隐藏");
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noMoreTips.isChecked()) {
                    IconPrefs.setCloseNoMoreTips(UserApiFacade.getInstance().getLoginRecord().open_id, 1);
                }
                answer(true);
            }
        });
        buttons.addView(cancel);
        buttons.addView(hide);
        root.addView(buttons);
        setContentView(root);
    }

    private void answer(boolean close) {
        if (answered) {
            return;
        }
        answered = true;
        dismiss();
        if (listener == null) {
            return;
        }
        if (close) {
            listener.onCloseClick();
        } else {
            listener.onNoCloseClick();
        }
    }
}
