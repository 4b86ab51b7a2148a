/*
 * Sends a request to the /msg/clean_badges path that clears the badge named by target for one
 * user, and only logs the outcome. The constructor fixes all inputs. buildUrl puts together a
 * query from the app id chosen by platform, the URL-encoded access token, the target and the
 * shared common parameters. The base class then calls onSuccess or onFailure with the result.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * 清除红点请求
 */
public class CleanBadgesRequest extends HttpRequest {
    private final String accessToken;
    private final String openId;
    private final String target;
    private final ePlatform platform;


    public CleanBadgesRequest(String openId,
                              String accessToken,
                              ePlatform platform,
                              String target) {
        super("/msg/clean_badges");
        this.openId = openId;
        this.accessToken = accessToken;
        this.target = target;
        this.platform = platform;
    }

    /**
     * 获取游戏APPID
     *
     * @return 游戏APPID
     */
    private String getAppId() {
        // Only ePlatform.WX uses the WX app id; every other platform value falls back to the QQ
        // app id.
        return platform == ePlatform.WX ? YSDKCore.getInstance().getWxAppId()
                : YSDKCore.getInstance().getQqAppId();
    }

    /**
     * 清除红点成功
     *
     * @param code
     * @param rsp
     */
    @Override
    protected void onSuccess(int code, SafeJsonObject rsp) {
        Logger2.debug("清除红点成功 target = " + target);
    }


    /**
     * 清除红点失败
     *
     * @param code
     * @param err
     */
    @Override
    protected void onFailure(int code, String err) {
        Logger2.warn("清除红点失败 target = " + target + " err = " + err);
    }

    /**
     * 组合后台接口的url
     *
     * @return string 各参数组成的url
     */
    @Override
    protected String buildUrl() {
        StringBuilder urlParams = new StringBuilder();
        // Each parameter starts with "&", so the query reads
        // "?&appid=...&access_token=...&target=..." followed by whatever getUrlCommonParams
        // returns. Only the access token is URL-encoded; appid and target are appended as they
        // are.
        urlParams.append("&").append("appid").append("=").append(getAppId());
        urlParams.append("&").append("access_token").append("=").
                append(UrlEncoder.encode(accessToken));
        urlParams.append("&").append("target").append("=").append(target);

        try {
            urlParams.append(getUrlCommonParams(platform, openId));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("YSDK_DOCTOR", "获取URL通用参数异常");
            // If the common parameters cannot be built, the URL is the empty string.
            return "";
        }

        return getBaseUrl() + "?" + urlParams.toString();
    }
}
