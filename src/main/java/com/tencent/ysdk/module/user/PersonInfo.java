package com.tencent.ysdk.module.user;

/**
 * A user's profile, as returned by a user-info query.
 */
public class PersonInfo {
    public String openId = "";
    public String userId = "";
    public String nickName = "";
    public String gender = "";
    public String pictureSmall = "";
    public String pictureMiddle = "";
    public String pictureLarge = "";
    public String country = "";
    public String province = "";
    public String city = "";
}
