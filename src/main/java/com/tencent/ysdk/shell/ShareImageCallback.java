package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.share.impl.ShareRet;

import java.io.File;

/**
 * Takes the answer to a WeChat or forum image upload and sends the share: the saved file to a
 * WeChat chat or the timeline, the uploaded image's address to the forum. A request that WeChat
 * doesn't take (not installed, or too old) ends as WeChat's "sent failed" answer would.
 */
public class ShareImageCallback implements ResponseCallback {
    private final ShareModuleImpl module;
    private final File file;
    private final ShareRet.ShareType shareType;
    private final String title;
    private final String description;

    public ShareImageCallback(ShareModuleImpl module, File file, ShareRet.ShareType shareType, String title, String description) {
        this.module = module;
        this.file = file;
        this.shareType = shareType;
        this.title = title;
        this.description = description;
    }

    @Override
    public void onResponse(Object result) {
        QqResponse response = (QqResponse) result;
        if (response.retCode != 0) {
            Logger2.error("YSDK_SHARE", "share image upload failed: " + response);
            module.reportShareApi(-1, String.valueOf(response.errorCode), response.errorMsg, "requestImage");
            return;
        }
        module.reportShareApi(0, "0", "", "requestImage");
        boolean sent = true;
        if (shareType == ShareRet.ShareType.WXFriend) {
            sent = module.wxShareHelper.shareImageToSession(file, title, description);
        } else if (shareType == ShareRet.ShareType.WXTimeLine) {
            sent = module.wxShareHelper.shareImageToTimeline(file, title, description);
        } else if (shareType == ShareRet.ShareType.BBS) {
            module.bbsShareSender.shareImageToBbs(response.imageUrl, title, description);
        }
        if (!sent) {
            Logger2.error("YSDK_SHARE", "WeChat share not sent");
            module.handleWxShareResult(-3);
        }
    }
}
