package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.WXLoginManager;
import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * Base of the game's wxapi.WXEntryActivity, which WeChat starts with its answers. The WeChat API
 * reads WeChat's intent; the answer (onResp: an auth code or a share result) or request (onReq:
 * WeChat starting the game) is handed to YSDKCore.handleIntent as "wx_*" extras, then the
 * activity closes.
 */
public class YSDKWXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "YSDK_USER_WX";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleWxIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleWxIntent(intent);
    }

    private void handleWxIntent(Intent intent) {
        IWXAPI api = WXLoginManager.getInstance().getWXApi();
        boolean handled = false;
        try {
            handled = api != null && api.handleIntent(intent, this);
        } catch (Exception e) {
            Logger2.error(TAG, "handleIntent fail " + e.getMessage());
        }
        Logger2.debug(TAG, "WXEntryActivity handleIntent " + handled);
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Intent intent = new Intent();
        intent.putExtra("wx_callback", "onReq");
        intent.putExtra("wx_errCode", 0);
        intent.putExtra("wx_transaction", req.transaction);
        intent.putExtra("wx_openId", req.openId);
        if (req instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
            if (showReq.message != null) {
                intent.putExtra("wx_mediaTagName", showReq.message.mediaTagName);
                intent.putExtra("messageExt", showReq.message.messageExt);
            }
            intent.putExtra("country", showReq.country);
            intent.putExtra("lang", showReq.lang);
        }
        dispatch(intent);
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent();
        intent.putExtra("wx_callback", "onResp");
        intent.putExtra("wx_errCode", resp.errCode);
        intent.putExtra("wx_errStr", resp.errStr);
        intent.putExtra("wx_transaction", resp.transaction);
        intent.putExtra("wx_openId", resp.openId);
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            intent.putExtra("wx_code", authResp.code);
            intent.putExtra("country", authResp.country);
            intent.putExtra("lang", authResp.lang);
        } else if (resp instanceof SendMessageToWX.Resp) {
            intent.putExtra("wx_share_err_code", resp.errCode);
        }
        dispatch(intent);
    }

    private void dispatch(Intent intent) {
        Logger2.debug(TAG, "WXEntryActivity " + intent.getStringExtra("wx_callback"));
        YSDKCore.getInstance().handleIntent(intent);
        finish();
    }
}
