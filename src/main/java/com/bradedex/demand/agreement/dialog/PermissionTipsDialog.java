/*
 * Non-cancellable fullscreen dialog that shows a permission explanation and a single confirm
 * button. The text comes from the constructor, and a null or empty value leaves the layout's own
 * text in place. The back key, outside touches and cancel are all blocked, so the button is the
 * only way out. Pressing it dismisses the dialog and calls the listener given to
 * setOnClickListener, which returns the dialog so calls can be chained. The layout, style and view
 * ids are all resolved by name at runtime through TimeUtils.getIdentifierId.
 */
package com.bradedex.demand.agreement.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bradedex.demand.agreement.util.TimeUtils;

/**
 * 权限申请说明对话框
  */
public class PermissionTipsDialog extends Dialog {

    public PermissionTipsDialog(@NonNull Context context, String applyContent) {
        // The theme is the style resource named "JK_PermissionTipsDialog", looked up in the given
        // context.
        this(context,applyContent,TimeUtils.getIdentifierId(context,"JK_PermissionTipsDialog","style"));

    }

    public PermissionTipsDialog(@NonNull Context context,String applyContent ,int themeResId) {
        super(context, themeResId);
        this.mApplyContent = applyContent;
    }


    private String mApplyContent;

    private PermissionTipsDialog.OnClickListener mListener;

    public PermissionTipsDialog setOnClickListener(PermissionTipsDialog.OnClickListener listener) {
        this.mListener = listener;
        return this;
    }

    private TextView mTvPermissionDesc;
    private Button mBtnKnow;

    /**
     * 设置全屏显示
     */
    private void setFlagWindow() {
        // getWindow can be null here, so the window is checked before any flags are set.
        if (getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= 19)
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are applied before super.onCreate and setContentView, in the same order
        // FirstActivity uses.
        setFlagWindow();
        super.onCreate(savedInstanceState);
        setContentView(TimeUtils.getIdentifierId(this.getContext(),"jk_dialog_layout_permission", "layout"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initEvent();
    }


    private void initEvent() {
        //屏蔽返回键
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true consumes the back key so the dialog stays open; every other key
                // falls through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;
                }
                return false;
            }
        });

        // With no listener set, the click is ignored, and since every other exit is blocked the
        // dialog then cannot be closed. The dialog is dismissed before onNext runs.
        mBtnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭对话框并继续
                if (mListener!=null) {
                    dismiss();
                    mListener.onNext();
                }


            }
        });

    }


    private void initView() {
        mTvPermissionDesc = (TextView) findViewById(TimeUtils.getIdentifierId(this.getContext(),"tv_permission_desc","id"));
        mBtnKnow = (Button) findViewById(TimeUtils.getIdentifierId(this.getContext(),"btn_know","id"));
        // The layout's default text is kept unless non-empty content was supplied, as in
        // FirstActivity's failure path, which passes "".
        if (!TextUtils.isEmpty(mApplyContent)){
            mTvPermissionDesc.setText(mApplyContent);
        }
    }


    public interface OnClickListener {
        void onNext();
    }

}
