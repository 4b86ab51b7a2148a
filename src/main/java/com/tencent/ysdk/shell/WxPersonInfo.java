package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;

/**
 * A QQ or WeChat user's profile as the SDK stores it, with the avatar address it was given.
 */
public class WxPersonInfo extends PersonInfo {
    public String pictureUrl = "";

    /**
     * One address serves every avatar size.
     */
    public void setPictureUrl(ePlatform platform, String url) {
        pictureUrl = url == null ? "" : url;
        pictureSmall = pictureUrl;
        pictureMiddle = pictureUrl;
        pictureLarge = pictureUrl;
    }

    public void setPictureUrls(ePlatform platform, String url) {
        setPictureUrl(platform, url);
    }

    @Override
    public String toString() {
        return "openId=" + openId + ", nickName=" + nickName + ", gender=" + gender + ", picture=" + pictureUrl
                + ", country=" + country + ", province=" + province + ", city=" + city;
    }
}
