/*
 * Parses a QQ user-info response into a WxPersonInfo and stores it through PersonInfoStore. The
 * openId is set when the object is built. onResponse first lets parseCommon fill the shared result
 * fields, then parses the profile only when ret is 0 and logs the raw response otherwise. toString
 * appends the profile fields to the base class's string.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;

import org.json.JSONException;

public class QqUserInfoRequest extends BaseResponse {

    public WxPersonInfo userInfo;

    public QqUserInfoRequest(String openId) {
        userInfo = new WxPersonInfo();
        userInfo.openId = openId;
    }

    private void parseUserInfo(SafeJsonObject rsp) {
        try {
            userInfo.nickName = rsp.getString("nickname");
            userInfo.gender = rsp.getString("gender");
            String figureUrl;
            // qq_face_url is preferred over figureurl, and the chosen URL goes to setPictureUrls
            // for ePlatform.QQ.
            if (rsp.has("qq_face_url")) {
                figureUrl = rsp.getString("qq_face_url");
            } else {
                figureUrl = rsp.getString("figureurl");
            }
            userInfo.setPictureUrls(ePlatform.QQ, figureUrl);
            // user_id is optional. The other keys are read with getString, so a JSONException
            // there stops parsing, skips the save and keeps only the fields already set.
            if (rsp.has("user_id")) {
                userInfo.userId = rsp.getString("user_id");
            }
            userInfo.country = rsp.getString("country");
            userInfo.city = rsp.getString("city");
            userInfo.province = rsp.getString("province");
            Logger2.debug("YSDK_USER_QQ", userInfo.toString());
            PersonInfoStore.save(userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(SafeJsonObject rsp) {
        super.parseCommon(rsp);
        if (this.ret == 0) {
            parseUserInfo(rsp);
        } else {
            Logger2.error(rsp.toString());
        }
    }

    @Override
    public String toString() {
        StringBuilder param = new StringBuilder();
        if (userInfo != null) {
            param.append("&nickName=" + userInfo.nickName);
            param.append("&gender=" + userInfo.gender);
            param.append("&pictureSmall=" + userInfo.pictureSmall);
            param.append("&pictureMiddle=" + userInfo.pictureMiddle);
            param.append("&pictureLarge=" + userInfo.pictureLarge);
            param.append("&province=" + userInfo.province);
            param.append("&country=" + userInfo.country);
            param.append("&city=" + userInfo.city);
        }
        return super.toString() + param.toString();
    }
}
