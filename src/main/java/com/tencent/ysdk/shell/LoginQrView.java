/*
 * Drives the QR login screen's image, progress bar and tip text, which are found by resource name
 * in the presenter's activity at construction. Each show/hide pair is guarded by a flag, so a
 * repeated call does nothing. The tips depend on the QR being shown.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoginQrView {
    /**
     * True while the QR image is shown; showQrCode sets it and hideQrCode clears it.
     */
    private boolean hideLoading;
    /**
     * True while the progress bar is visible.
     */
    private boolean isQrVisible;
    private ImageView qrCodeImage;
    private ProgressBar loadingBar;
    private TextView tipsText;

    public LoginQrView(WxQrCodeAuthPresenter presenter) {
        Activity activity = presenter.getActivity();
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        qrCodeImage = (ImageView) activity.findViewById(ResourceUtils2.getViewId(resources, "com_tencent_ysdk_qrCodeIm", packageName));
        tipsText = (TextView) activity.findViewById(ResourceUtils2.getViewId(resources, "com_tencent_ysdk_tipsTv", packageName));
        loadingBar = (ProgressBar) activity.findViewById(ResourceUtils2.getViewId(resources, "com_tencent_ysdk_loadingIm", packageName));
    }

    public void hideLoading() {
        if (isQrVisible) {
            isQrVisible = false;
            loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null code, or a call while a QR is already shown, is ignored, so hideQrCode must run
     * before a new code can replace the image. decodeByteArray returns null for bytes it cannot
     * decode, which clears the image.
     */
    public void showQrCode(byte[] qrCode) {
        if (!hideLoading && qrCode != null) {
            qrCodeImage.setVisibility(View.VISIBLE);
            Bitmap bitmap = BitmapFactory.decodeByteArray(qrCode, 0, qrCode.length);
            qrCodeImage.setImageBitmap(bitmap);
            hideLoading = true;
            tipsText.setText("请用手机微信扫描二维码登录");
        }
    }

    public void hideQrCode() {
        if (hideLoading) {
            hideLoading = false;
            qrCodeImage.setVisibility(View.INVISIBLE);
            tipsText.setText("");
        }
    }

    public void showLoading() {
        if (!isQrVisible) {
            isQrVisible = true;
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes the tip only while a QR is shown.
     */
    public void showAuthTips() {
        if (hideLoading) {
            tipsText.setText("请在手机上完成授权操作");
        }
    }
}
