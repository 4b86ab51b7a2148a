package com.tencent.ysdk.shell.framework.web.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.shell.BbsShareSender;
import com.tencent.ysdk.shell.H5GameJsManager;

/**
 * The JS bridge of the SDK's browser: the common calls of BaseJsBridgeProxy, the H5 game's sign-in
 * and payment calls (through H5GameJsManager) and the forum share's result.
 */
public class BrowserJsBridgeProxy extends BaseJsBridgeProxy {
    private BbsShareSender bbsShareSender;

    public BrowserJsBridgeProxy(WebView webview, Context context, int id) {
        super(webview, context, id);
    }

    public void regShareManagerBBS(BbsShareSender sender) {
        this.bbsShareSender = sender;
    }

    /**
     * jsb://bbsShareResult/<seqid>/<callback>?ret=0&msg=...
     */
    public void bbsShareResult(Uri uri, int seqid, String method, String callback) {
        int ret = -1;
        try {
            ret = Integer.parseInt(uri.getQueryParameter("ret"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bbsShareSender != null) {
            bbsShareSender.onShareResult(ret, uri.getQueryParameter("msg"));
        }
        mJsBridge.response(callback, seqid, method, "");
    }

    /**
     * jsb://captchaVerifyStatus/<seqid>/<callback>?ret=...&width=...&height=... (the captcha page's
     * state) and jsb://captchaVerifyResult/...?ret=...&ticket=...&randstr=... (its result): handed
     * to CaptchaVerifyDialog by broadcast, the query as it came.
     */
    public void captchaVerifyStatus(Uri uri, int seqid, String method, String callback) {
        sendCaptchaMessage("com.tencent.ysdk.YSDK_CAPTCHA_VERIFY_STATUS_TYPE", uri, seqid, method, callback);
    }

    public void captchaVerifyResult(Uri uri, int seqid, String method, String callback) {
        sendCaptchaMessage("com.tencent.ysdk.YSDK_CAPTCHA_VERIFY_RESULT_TYPE", uri, seqid, method, callback);
    }

    private void sendCaptchaMessage(String type, Uri uri, int seqid, String method, String callback) {
        Intent intent = new Intent("com.tencent.ysdk.YSDK_CAPTCHA_VERIFY_ACTION_RECEIVER");
        intent.putExtra("YSDK_CAPTCHA_JSB_TYPE", type);
        intent.putExtra("YSDK_CAPTCHA_JSB_DATA", uri.getEncodedQuery());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        mJsBridge.response(callback, seqid, method, "");
    }

    public void login(Uri uri, int seqid, String method, String callback) {
        H5GameJsManager.getInstance().jsLogin(mJsBridge, uri, seqid, method, callback);
    }

    public void loginQQ(Uri uri, int seqid, String method, String callback) {
        H5GameJsManager.getInstance().jsLoginQQ(mJsBridge, uri, seqid, method, callback);
    }

    public void loginWX(Uri uri, int seqid, String method, String callback) {
        H5GameJsManager.getInstance().jsLoginWX(mJsBridge, uri, seqid, method, callback);
    }

    public void loginRecord(Uri uri, int seqid, String method, String callback) {
        H5GameJsManager.getInstance().jsLoginRecord(mJsBridge, uri, seqid, method, callback);
    }

    public void relation(Uri uri, int seqid, String method, String callback) {
        H5GameJsManager.getInstance().jsRelation(mJsBridge, uri, seqid, method, callback);
    }

    public void pay(Uri uri, int seqid, String method, String callback) {
        H5GameJsManager.getInstance().jsPay(mJsBridge, uri, seqid, method, callback);
    }

    public void buyGoods(Uri uri, int seqid, String method, String callback) {
        H5GameJsManager.getInstance().jsBuyGoods(mJsBridge, uri, seqid, method, callback);
    }

    public void recharge(Uri uri, int seqid, String method, String callback) {
        H5GameJsManager.getInstance().jsRecharge(mJsBridge, uri, seqid, method, callback);
    }
}
