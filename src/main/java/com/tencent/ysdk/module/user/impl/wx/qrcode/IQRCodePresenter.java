package com.tencent.ysdk.module.user.impl.wx.qrcode;

/**
 * The WeChat QR-code login that QRActivity shows: auth starts it, endAuth stops it, and
 * responseAuthCancel ends it as cancelled by the user.
 */
public interface IQRCodePresenter {
    void auth();

    void endAuth();

    void responseAuthCancel();
}
