/*
 * Process-wide cache of the logged-in user's open ID, access token, avatar URL and decoded avatar
 * bitmap, so the avatar can be shown without fetching it again. saveLoginInfo fills it, and the
 * readers return data only when the stored open ID matches the one given or the current login
 * record.
 */
package com.tencent.ysdk.shell.framework;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.StringUtils;
import com.tencent.ysdk.shell.UserApiFacade;

public class AvatarCache {
    private static volatile AvatarCache instance = null;

    private String openId = "";
    private String accessToken = "";
    String avatarUrl = "";
    Bitmap avatarBitmap = null;

    private AvatarCache() {
    }

    public static AvatarCache getInstance() {
        if (instance == null) {
            synchronized (AvatarCache.class) {
                if (instance == null) {
                    instance = new AvatarCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the URL only for the same non-empty open ID; any other ID gives an empty string.
     */
    public String getAvatarUrlForOpenId(String openId2) {
        if (!StringUtils.isEmpty(openId2) && openId2.equals(this.openId)) {
            return this.avatarUrl;
        }
        return "";
    }

    public void loadAvatarInto(final ImageView imageView) {
        UserLoginRet loginRet = UserApiFacade.getInstance().getLoginRecord();
        if (!StringUtils.isEmpty(loginRet.open_id) && loginRet.open_id.equals(this.openId)) {
            // A cached bitmap is set on the view's UI thread via post; without one, a new thread
            // runs AvatarLoadTask to load it from the URL.
            if (this.avatarBitmap != null) {
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(AvatarCache.this.avatarBitmap);
                    }
                });
            } else if (!StringUtils.isEmpty(this.avatarUrl)) {
                new Thread(new AvatarLoadTask(this, imageView)).start();
            }
        }
    }

    public void saveLoginInfo(String openId2, String accessToken2, String avatarUrl2) {
        // The bitmap belongs to the previous account, so it is dropped when the open ID changes or
        // is empty; saving again for the same ID keeps it.
        if (StringUtils.isEmpty(openId2) || !openId2.equals(this.openId)) {
            this.avatarBitmap = null;
        }
        this.openId = openId2;
        this.accessToken = accessToken2;
        this.avatarUrl = avatarUrl2;
    }

    public String getAccessToken() {
        UserLoginRet loginRet = UserApiFacade.getInstance().getLoginRecord();
        return (StringUtils.isEmpty(loginRet.open_id) || !loginRet.open_id.equals(this.openId)) ? "" : this.accessToken;
    }

    /**
     * Only clears the static reference; holders of the old object keep using it, and the next
     * getInstance builds an empty cache.
     */
    public void clearInstance() {
        instance = null;
    }
}
