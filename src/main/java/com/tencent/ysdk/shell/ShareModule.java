package com.tencent.ysdk.shell;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

/**
 * The "share" module as ShareApi reaches it: image shares go through the share panel or straight
 * to one channel, URL shares to QQ, QZone or WeChat, and results to the registered ShareCallBack.
 */
public interface ShareModule {
    void regShareCallBack(ShareCallBack callBack);

    void setScreenCapturer(IScreenImageCapturer capturer);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean checkWXCallBack(Intent intent);

    void captureScreen();

    void share(Bitmap bitmap, String title, String description, String extInfo);

    void shareToQQFriend(Bitmap bitmap, String title, String description, String extInfo);

    void shareToQZone(Bitmap bitmap, String title, String description, String extInfo);

    void shareToWXFriend(Bitmap bitmap, String title, String description, String extInfo);

    void shareToWXTimeline(Bitmap bitmap, String title, String description, String extInfo);

    void shareURLToQQFriend(String imageUrl, String url, String title, String description, String extInfo);

    void shareURLToQZone(String imageUrl, String url, String title, String description, String extInfo);

    void shareURLToWXFriend(String imageUrl, String url, String title, String description, String extInfo);

    void shareURLToWXTimeline(String imageUrl, String url, String title, String description, String extInfo);
}
