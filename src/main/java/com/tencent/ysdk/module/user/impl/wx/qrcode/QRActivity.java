package com.tencent.ysdk.module.user.impl.wx.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.ResourceUtils2;
import com.tencent.ysdk.shell.WxQrCodeAuthPresenter;

/**
 * The WeChat QR-code login screen, opened when WeChat is not installed: it shows the code that
 * the user scans with WeChat on another phone (layout com_tencent_ysdk_qrcode_login). Back
 * cancels the login.
 */
public class QRActivity extends Activity {
    private IQRCodePresenter presenter;

    public static void enterActivity(Activity activity) {
        if (activity == null) {
            Logger2.error("YSDK_USER_WX", "QRActivity enterActivity but activity is null");
            return;
        }
        activity.startActivity(new Intent(activity, QRActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils2.getLayoutId(getResources(), "com_tencent_ysdk_qrcode_login", getPackageName()));
        presenter = WxQrCodeAuthPresenter.create(this);
        presenter.auth();
    }

    @Override
    public void onBackPressed() {
        presenter.responseAuthCancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.endAuth();
    }
}
