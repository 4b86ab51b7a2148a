package com.braletor.engine_common.SdkImpl;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the wrapper of the share SDK, which is not rebuilt: it keeps and logs what it is
 * asked and calls no outside SDK; a share answers on its error path through the app's share listener.
 */
public class ShareImpl extends StandInSdk {

    private static final ShareImpl sInstance = new ShareImpl();

    public static ShareImpl getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        keep("init");
    }

    public void share(Activity activity, int wechatType, String title, String qqTitleUrl, String content,
                      String imagePath, String url, String site, String siteUrl) {
        fail("share", "onShareFail", "share " + wechatType + " " + title + " " + qqTitleUrl + " " + content + " "
                + imagePath + " " + url + " " + site + " " + siteUrl, "platform", "share");
    }
}
