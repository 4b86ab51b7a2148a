/*
 * Logs a cloud-game user in from a CGInfo after validating it. For QQ, an asynchronous
 * code-exchange request runs and its response is fed to QQApi. For WX, a login result is built
 * locally from the cloud user token and handed to WXLoginManager. This handler invokes the
 * callback only on failure: invalid info fails with 103104 and any other platform with 8004.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

public class GameInnerLoginHandler implements LoginHandler {
    private void loginQQ(CGInfo cgInfo) {
        Logger2.debug("YSDK_CG_LOGIN", "handleQQGameInnerLogin");
        // The request runs through RequestManager and its response becomes a CloudRecord passed to
        // QQApi, so this method returns before login completes.
        QqCodeLoginRequest qqCodeLoginRequest = new QqCodeLoginRequest(cgInfo, new ResponseCallback<CloudGameQQAuthLoginResponse>() {
            @Override
            public void onResponse(CloudGameQQAuthLoginResponse response) {
                CloudRecord loginRet = response.buildResult();
                QQApi.getInstance().loginWithCloudRecord(loginRet);
            }
        });
        RequestManager.getInstance().addRequest(qqCodeLoginRequest);
    }

    private void loginWXLocal(CGInfo cgInfo) {
        // There is no network step for WX. Ret and flag 0 mark the result as successful, the cloud
        // user token goes into code, the creation time is now in milliseconds, and pf and pf_key
        // stay empty.
        WxUserLoginRet wxLoginRet = new WxUserLoginRet();
        wxLoginRet.ret = 0;
        wxLoginRet.flag = 0;
        wxLoginRet.code = cgInfo.getCloudUserToken();
        long timestamp = System.currentTimeMillis();
        wxLoginRet.create_timestamp = timestamp;
        wxLoginRet.pf = "";
        wxLoginRet.pf_key = "";
        WXLoginManager.getInstance().loginWithCloudRecord(wxLoginRet);
    }

    private void dispatchLogin(CGInfo cgInfo, LoginCallback callback) {
        ePlatform platform = cgInfo.getPlatform();
        switch (platform) {
            case QQ: {
                this.loginQQ(cgInfo);
                break;
            }
            case WX: {
                this.loginWXLocal(cgInfo);
                break;
            }
            default: {
                String error = "no support this platform:" + platform.pfStr();
                // Unsupported platforms are reported through the callback with code 8004 and the
                // platform's pf string.
                callback.onFail(8004, error);
            }
        }
    }

    @Override
    public void login(CGInfo cgInfo, LoginCallback callback) {
        if (!CGInfo.isValidInfo(cgInfo)) {
            String error = "free login params invalid";
            callback.onFail(103104, error);
            return;
        }
        Logger2.debug("YSDK_CG_LOGIN", "gameInner login");
        this.dispatchLogin(cgInfo, callback);
    }
}
