package com.tencent.ysdk.module.antiaddiction.model;

import com.tencent.ysdk.framework.common.BaseRet;

/**
 * An anti-addiction notice. type 1 asks the game to show title and content, type 2 to show them
 * and log the user out, type 3 to open url; modal 1 means the notice logs out when closed.
 */
public class AntiAddictRet extends BaseRet {
    public int type;
    public int modal;
    public String ruleFamily = "";
    public String title = "";
    public String content = "";
    public String url = "";

    @Override
    public String toString() {
        return "AntiAddictRet : \n" + super.toString() + "type : " + type + "\nmodal : " + modal
                + "\nruleFamily : " + ruleFamily + "\ntitle : " + title + "\ncontent : " + content
                + "\nurl : " + url + "\n";
    }
}
