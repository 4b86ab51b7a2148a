package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

/**
 * The answer to WxQueryUserInfoRequest: the WeChat user's profile, which is also kept in the
 * WXUser database for when a later query fails.
 */
public class WxUserInfoRsp extends BaseResponse {
    public WxPersonInfo personInfo;
    private final String openId;

    public WxUserInfoRsp(String openId) {
        this.openId = openId;
    }

    @Override
    public void onResponse(SafeJsonObject rsp) {
        parseBase(rsp);
        if (ret != 0) {
            Logger2.warn("YSDK_USER_WX", String.valueOf(rsp));
            return;
        }
        WxPersonInfo info = new WxPersonInfo();
        info.openId = rsp.optString("openid", openId);
        info.userId = rsp.optString("user_id");
        info.nickName = rsp.optString("nickname");
        info.gender = rsp.optString("gender");
        info.setPictureUrl(ePlatform.WX, rsp.optString("picture"));
        info.country = rsp.optString("country");
        info.province = rsp.optString("province");
        info.city = rsp.optString("city");
        personInfo = info;
        WxUserTableModel.savePersonInfo(info);
    }

    @Override
    public String toString() {
        return super.toString() + (personInfo == null ? "" : ", " + personInfo);
    }
}
