package com.tencent.ysdk.framework;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.ysdk.framework.dynamic.manager.PluginFileInfo;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.shell.PluginConfigHandler;
import com.tencent.ysdk.shell.ReportUtil;
import com.tencent.ysdk.shell.framework.YSDKInnerApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the SDK with the app: the manifest declares this provider, so it is created before the
 * Application's onCreate and hands the application (and the plugin preloaded at an earlier start,
 * if it is taken on) to the SDK.
 * It serves no data. Also says how the SDK was started, reported once after the cold launch.
 */
public class YSDKInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null && context.getApplicationContext() instanceof Application) {
            // the plugin preloaded at an earlier start, if its base.apk is still there and its host range fits
            PluginFileInfo preloaded = new PluginFileInfo().readFromSp(
                    context.getSharedPreferences("sp_preload_plugin", Context.MODE_PRIVATE));
            if (preloaded != null && PluginConfigHandler.isHostVersionInRange(preloaded.getMaxHostVersion(),
                    preloaded.getMinHostVersion())) {
                PluginManager.getInstance().loadPlugin(context, preloaded, false);
            }
            YSDKInnerApi.init((Application) context.getApplicationContext(), PluginManager.getInstance().getLoadedPluginInfo());
        }
        return true;
    }

    public static boolean isLoadPlugin() {
        return PluginManager.getInstance().getLoadedPluginInfo() != null;
    }

    public static void reportStatList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("host_version", String.valueOf(YSDKFrameworkInfo.YSDK_PLUGIN_HOST_VERSION));
        params.put("plugin_version", String.valueOf(PluginManager.getInstance().getLoadedPluginVersion()));
        params.put("load_plugin", isLoadPlugin() ? "1" : "0");
        ReportUtil.reportSimpleEvent("YSDK_Init_Stat", 0, "init stat", params);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
