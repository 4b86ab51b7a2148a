/*
 * Builds the accelerate tab view for a floating menu and sends its clicks to another app through
 * intent URIs. getAccelerateView handles only the tab type "accelerate", and createAccelerateView
 * wires a SpeedTestView to AccelerateActions. The list and speed clicks call startYybAccelerate.
 * That method picks a URI and checks whether any activity resolves it. It then launches that
 * activity or falls back to jumpToYybDownload, and reports the result as a YybStatus. The static
 * accelerateDisabled flag is shared across calls, so once view creation throws, every later
 * request returns null.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.List;
import java.util.Locale;

public class AccelerateHelper {
    /**
     * Set only after a failed view build and never cleared, so the tab stays off for the rest of
     * the process.
     */
    private static boolean accelerateDisabled = false;

    @Nullable
    public static AccelerateView getAccelerateView(@NonNull MenuItem menuItem,
                                                   @Nullable String tabType,
                                                   @Nullable Context context) {
        // Stays null for an empty tab type, a null context, any type other than "accelerate", a
        // disabled state, or when the native tab config is off.
        AccelerateView accelerateView = null;
        if (!TextUtils.isEmpty(tabType) && context != null) {
            // Lowercasing makes the match case-insensitive, so "Accelerate" and "ACCELERATE" both
            // reach the case below.
            String type = tabType.toLowerCase();
            switch (type) {
                case "accelerate":
                    try {
                        if (!accelerateDisabled) {
                            accelerateView = createAccelerateView(menuItem, context);
                        }
                    } catch (Throwable throwable) {
                        // Catching Throwable also covers errors such as class-loading failures,
                        // and the flag makes that failure permanent.
                        accelerateDisabled = true;
                        Logger.error("YSDK", "generate accelerate view fail " + throwable.getMessage());
                    }
                    break;
            }
        }
        return accelerateView;
    }

    private static SpeedTestView createAccelerateView(@NonNull MenuItem menuItem, @NonNull Context context) {
        SpeedTestView view = null;
        // The config value defaults to true; when it is false the method returns null and no
        // actions are wired.
        boolean useNativeAccelerate = ConfigReader.getBoolean("YSDK_USE_NATIVE_ACCELERATE_TAB", true);
        if (useNativeAccelerate) {
            view = new SpeedTestView(context, menuItem);
            view.setAccelerateActions(new AccelerateActions() {
                @Override
                public void onListClick() {
                    // The list click drops the returned status and ignores any failure.
                    String url = "tmast://gameacc/list?back_jump_url=tmast://found";
                    try {
                        startYybAccelerate(url);
                    } catch (Throwable throwable) {
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public YybStatus onSpeedClick() {
                    // The positional arguments fill the package name, the app label and the QQ app
                    // id, in that order.
                    String url = String.format(Locale.CHINA,
                            "tmast://gameacc/speed?back_jump_url=tmast://gameacc/list"
                                    + "?back_jump_url=tmast://found&package_name=%1$s"
                                    + "&app_name=%2$s&report_context={\"uni_related_appid\":\"%3$s\"}",
                            YSDKCore.getInstance().getAppContext().getPackageName(),
                            getAppLabel(),
                            YSDKCore.getInstance().getQqAppId());
                    Logger.debug("YSDK", "JUMP_2_YYB_ACCELERATE_TMAST= " + url);
                    YybStatus status;
                    try {
                        status = startYybAccelerate(url);
                    } catch (Throwable throwable) {
                        // On any failure the user sees a long toast and the caller gets DEFAULT
                        // instead of an exception.
                        Toast.makeText(context, "请下载最新应用宝后体验加速功能", Toast.LENGTH_LONG).show();
                        status = YybStatus.DEFAULT;
                    }
                    return status;
                }
            });
        }
        return view;
    }

    /**
     * Opens a fixed download page as a VIEW intent in a new task.
     */
    private static void jumpToYybDownload(Activity activity) {
        Logger.debug("YSDK", "jump2 yyb download for accelerate");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("http://a.app.qq.com/o/myapp-down?g_f=1246886"));
        activity.startActivity(intent);
    }

    /**
     * Without a current activity this returns DEFAULT at once. The version name is the version
     * code as text, or empty when the code is 0 or less. For example, code 0 with no speed support
     * goes straight to the download page, and code 8381129 with no speed support swaps the URI
     * below.
     */
    private static YybStatus startYybAccelerate(String url) {
        Activity activity = YSDKCore.getInstance().getCurrentActivity();
        if (activity == null) {
            return YybStatus.DEFAULT;
        }
        int qqDownloadVersion = AppInstallChecker.getQqDownloaderVersionCode();
        String qqDownloadVersionName = "";
        if (qqDownloadVersion > 0) {
            qqDownloadVersionName = qqDownloadVersion + "";
        }

        Context pluginContext = YSDKCore.getInstance().getPluginContext();
        boolean speedSupport = SpeedTestHelper.isSpeedAccSupported(pluginContext);
        Logger.debug("YSDK", "startYybAccInner speedAccSupport= " + speedSupport);
        // With no speed support and no installed version, it skips the resolve check; the status
        // says not installed and not launched.
        if (!speedSupport && TextUtils.isEmpty(qqDownloadVersionName)) {
            jumpToYybDownload(activity);
            return new YybStatus(qqDownloadVersionName, !TextUtils.isEmpty(qqDownloadVersionName), false);
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // Pinning the package means the resolve check below succeeds only if that one app handles
        // the URI.
        intent.setPackage("com.tencent.android.qqdownloader");
        // The caller's URI is replaced only when speed support is missing and the version code is
        // below 8381130.
        if (!speedSupport && qqDownloadVersion < 8381130) {
            //兼容处理应用宝
            url = "tmast://webview?mode=0&url=https%3A%2F%2Fnutty.qq.com%2Fnutty%2Fssr%2F23906.html";
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which is what
        // startActivity needs for an implicit intent.
        List<ResolveInfo> info = activity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Bundle bd = new Bundle();
        bd.putString("via", "ANDROIDPT.OTHERS.YSDK_XUANFUCHUANG_JIASUDIAOQI");
        // The "via" extra is added after the query; extras play no part in intent resolution.
        intent.putExtras(bd);
        if (info != null && !info.isEmpty()) {
            Logger.debug("YSDK", "jump2 yyb accelerate");
            activity.startActivity(intent);
            return new YybStatus(qqDownloadVersionName, !TextUtils.isEmpty(qqDownloadVersionName), true);
        }
        // Nothing resolves the URI, so the user is sent to the download page and the launched flag
        // is false.
        jumpToYybDownload(activity);
        return new YybStatus(qqDownloadVersionName, !TextUtils.isEmpty(qqDownloadVersionName), false);
    }

    /**
     * 获取当前应用的名字
     */
    private static String getAppLabel() {
        PackageManager pm = null;
        ApplicationInfo applicationInfo = null;
        try {
            Application application = YSDKCore.getInstance().getAppContext();
            pm = application.getPackageManager();
            // Flags 0 ask for no extra metadata, because only the label is read.
            applicationInfo = pm.getApplicationInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return pm.getApplicationLabel(applicationInfo).toString();
    }
}
