package com.tencent.ysdk.shell;

import android.util.Base64;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Uploads a share image (POST <server>/share/upload_image, form-encoded, the PNG in base64 as
 * "image") with the channel and whether it is a screenshot. The answer, or the failure, goes to
 * the callback as a QqResponse.
 */
public class ShareRequestTask extends UserRequest {

    public ShareRequestTask(File file, ShareRet.ShareType shareType, boolean isFromCapture, ResponseCallback callback) {
        this(UserApiFacade.getInstance().getLoginRecord(), file, shareType, isFromCapture, callback);
    }

    private ShareRequestTask(UserLoginRet record, File file, ShareRet.ShareType shareType, boolean isFromCapture,
            ResponseCallback callback) {
        super("/share/upload_image", record == null ? ePlatform.None : ePlatform.getEnum(record.platform),
                record == null ? "" : record.open_id, new QqResponse(), callback);
        String image = "";
        try {
            image = Base64.encodeToString(readFile(file), Base64.NO_WRAP);
        } catch (IOException e) {
            Logger2.error("YSDK_SHARE", "read share image failed: " + e.getMessage());
        }
        postBody = StringUtils.toBytes("share_type=" + UrlEncoder.encode(shareType.name())
                + "&is_screen_cap=" + (isFromCapture ? 1 : 0)
                + "&image=" + UrlEncoder.encode(image));
    }

    private static byte[] readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
            return data;
        } finally {
            StreamUtil.closeQuietly(in);
        }
    }
}
