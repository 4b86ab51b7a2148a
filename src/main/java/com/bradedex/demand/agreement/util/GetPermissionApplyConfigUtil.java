package com.bradedex.demand.agreement.util;

import android.content.Context;
import android.text.TextUtils;

import com.bradedex.demand.agreement.config.PlatformConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server at the setting permission_apply_url whether to show the permission tips, and
 * with which text. It answers a JSON object {"is_show": 0 or 1, "content": text}; without a URL,
 * or on any error, the callback's onFailed runs.
 */
public class GetPermissionApplyConfigUtil {

    private static final String TAG = "GetPermissionApplyConfigUtil";
    private static final GetPermissionApplyConfigUtil sInstance = new GetPermissionApplyConfigUtil();

    public interface OnGetConfigCallBack {
        void onSuccess(int isShow, String content);

        void onFailed();
    }

    public static GetPermissionApplyConfigUtil getInstance() {
        return sInstance;
    }

    public void getConfig(Context context, final OnGetConfigCallBack callBack) {
        PlatformConfig.init(context);
        final String url = PlatformConfig.get("permission_apply_url");
        if (TextUtils.isEmpty(url)) {
            Logger.i(TAG, "no permission_apply_url");
            callBack.onFailed();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject config;
                try {
                    config = new JSONObject(read(url));
                } catch (Exception e) {
                    Logger.e(TAG, "getConfig failed: " + e);
                    callBack.onFailed();
                    return;
                }
                callBack.onSuccess(config.optInt("is_show", 1), config.optString("content"));
            }
        }).start();
    }

    private static String read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
