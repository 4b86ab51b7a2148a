package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * The frame of the phone sign-in dialogs: the layout that getLayoutName names, with an optional
 * back button (com_tencent_ysdk_phone_login_back) and close button
 * (com_tencent_ysdk_phone_login_close), and the calls that tell the sign-in's callback what the
 * user did. initData and then initViews run once the layout is set.
 */
public abstract class BasePhoneLoginDialog extends Dialog {
    protected PhoneLoginCallback observer;
    private ClickListener clickListener;
    private View backView;

    public BasePhoneLoginDialog(Activity activity, PhoneLoginCallback observer) {
        super(activity);
        setOwnerActivity(activity);
        this.observer = observer;
    }

    @NonNull
    protected abstract String getLayoutName();

    protected abstract void initData();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(YSDKCore.getInstance().getPluginContext())
                .inflate(ResourceUtils2.findLayoutId(getLayoutName()), null);
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        backView = findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_login_back"));
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onBackClick(view);
                    }
                }
            });
        }
        View closeView = findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_login_close"));
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onCloseClick(view);
                    }
                }
            });
        }
        initData();
        initViews();
    }

    protected void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    protected void setBackVisibility(boolean visible) {
        if (backView != null) {
            backView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void notifyVerifySuccess(RequestFactory requestFactory) {
        if (observer != null) {
            observer.onSuccess(requestFactory);
        }
    }

    /**
     * The user closed the one-tap dialog.
     */
    protected void notifyLoginAction() {
        if (observer != null) {
            observer.onPrompt();
        }
    }

    /**
     * The user closed an SMS sign-in dialog.
     */
    protected void notifyRefresh() {
        if (observer != null) {
            observer.onPause();
        }
    }

    /**
     * The user went back to the one-tap sign-in.
     */
    protected void notifyBack() {
        if (observer != null) {
            observer.onStart();
        }
    }

    public interface ClickListener {
        void onBackClick(View view);

        void onCloseClick(View view);
    }
}
