package com.tencent.ysdk.module.share;

import static com.tencent.ysdk.YsdkStarter.await;
import static com.tencent.ysdk.YsdkStarter.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.shell.ResourceUtils2;
import com.tencent.ysdk.shell.SharePanelView;
import com.tencent.ysdk.shell.framework.web.browser.BrowserView;
import com.tencent.ysdk.standin.ChannelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShareApiTest {
    /** The game's share callback: each result as "success", "error" or "cancel", then the ShareRet. */
    private final List<Object> results = new CopyOnWriteArrayList<Object>();

    private void startSharing() throws Exception {
        YsdkStarter.start();
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet ret) {
                results.add("success");
                results.add(ret);
            }

            @Override
            public void onError(ShareRet ret) {
                results.add("error");
                results.add(ret);
            }

            @Override
            public void onCancel(ShareRet ret) {
                results.add("cancel");
                results.add(ret);
            }
        });
    }

    private static Bitmap image(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Taps a channel on the share panel once it shows. */
    private static void tap(String channel) throws Exception {
        await(() -> shown(SharePanelView.class) != null);
        shown(SharePanelView.class).findViewById(ResourceUtils2.findViewId(channel)).performClick();
    }

    private ShareRet result(String kind) throws Exception {
        await(() -> !results.isEmpty());
        assertEquals(results.toString(), kind, results.get(0));
        return (ShareRet) results.get(1);
    }

    /** The last share image that the server got. */
    private static ChannelServer.Request upload() throws Exception {
        ChannelServer.Request upload = null;
        for (ChannelServer.Request request : YsdkStarter.server().requests) {
            if (request.path.equals("/share/upload_image")) {
                upload = request;
            }
        }
        return upload;
    }

    /** Captures the screen, taps the forum, and returns the forum's page once it shows. */
    private static BrowserView screenshotToForum() throws Exception {
        YSDKApi.setScreenCapturer(() -> image(Color.RED));
        ShareApi.getInstance().captureScreen();
        tap("com_tencent_ysdk_bbs");
        await(() -> shown(BrowserView.class) != null);
        return shown(BrowserView.class);
    }

    @Test
    public void aWeChatShareWithoutWeChatEndsInTheSendError() throws Exception {
        startSharing();
        ShareApi.getInstance().share(image(Color.BLUE), "Level 3", "cleared", "level_3");
        tap("com_tencent_ysdk_wx");

        ShareRet ret = result("error");
        assertEquals(ShareRet.ERR_WX_ERR_SENT_FAILED, ret.retCode);
        assertEquals(ShareRet.ShareType.WXFriend, ret.shareType);
        assertEquals("level_3", ret.extInfo);
        assertFalse(ret.isFromCap);
        assertNull(shown(SharePanelView.class));
        assertEquals("WXFriend", upload().param("share_type"));
    }

    @Test
    public void aScreenshotIsUploadedAndPostedToTheForum() throws Exception {
        startSharing();
        BrowserView forum = screenshotToForum();

        assertEquals("1", upload().param("is_screen_cap"));
        byte[] png = Base64.decode(upload().param("image"), Base64.DEFAULT);
        Bitmap uploaded = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(40, uploaded.getWidth());
        assertEquals(Color.RED, uploaded.getPixel(20, 15));
        assertTrue(YsdkStarter.lastLoaded(forum.webView).contains("/share/bbs?image_url=http"));

        YsdkStarter.openLink(forum.webView, "jsb://bbsShareResult/1/onShared?ret=0&msg=posted");
        ShareRet ret = result("success");
        assertEquals(ShareRet.ShareType.BBS, ret.shareType);
        assertTrue(ret.isFromCap);
        await(() -> YsdkStarter.lastLoaded(forum.webView).startsWith("javascript:window.onShared"));
    }

    @Test
    public void closingTheForumPageCancelsTheShare() throws Exception {
        startSharing();
        BrowserView forum = screenshotToForum();

        forum.findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_icon_h5_xx")).performClick();

        assertEquals(ShareRet.ERR_BBS_USER_CANCEL, result("cancel").retCode);
        assertNull(shown(BrowserView.class));
    }
}
