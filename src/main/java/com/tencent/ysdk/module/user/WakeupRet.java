package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.framework.common.KVPair;

import java.util.Vector;

/**
 * The result of the game being woken up by QQ or WeChat. flag 3302 means the waking account logs
 * in, 3303 that it differs from the logged-in one, 3301 that there is no valid login.
 */
public class WakeupRet extends BaseRet {
    public String open_id = "";
    public String media_tag_name = "";
    public String message_ext = "";
    public String country = "";
    public String lang = "";
    public Vector<KVPair> ext_info = new Vector<KVPair>();

    @Override
    public String toString() {
        return "WakeupRet : \n" + super.toString() + "platform : " + platform + "\nopen_id : " + open_id
                + "\nmedia_tag_name : " + media_tag_name + "\nmessage_ext : " + message_ext + "\n";
    }
}
