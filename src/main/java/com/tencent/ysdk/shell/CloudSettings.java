/*
 * Pulls the game's cloud configuration from the server and reports each request and response.
 * pullCloudSettings(0) runs at init with device and SDK details, and also starts the wake-up flow.
 * A login listener registered in the constructor calls pullCloudSettings(1) after a successful
 * login, sending the user's identity. CloudSettingsCallback applies any returned config through
 * ConfigManager, reports YSDK_CLOUD, then hands the response to handleSwitchResponse for the
 * YSDK_Switch_Receive report. getSoMd5 finds the native YSDK library whose MD5 goes into the init
 * request, falling back to the java.library.path directories cached in libraryPaths.
 */
package com.tencent.ysdk.shell;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ysdk.module.cloud.ICloudSettingApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import com.tencent.ysdk.shell.framework.AppLifecycleTracker;
import com.tencent.ysdk.shell.framework.YSDKCore;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拉取云端配置的函数，主要在初始化时调用
 */
public class CloudSettings implements ICloudSettingApi {

    // 本地库文件路径
    private final String[] libraryPaths = getLibraryPaths();

    /**
     * Double-checked locking on the volatile instance gives one object per process. Because the
     * constructor registers the login listener, that registration also happens only once.
     */
    public static CloudSettings getInstance() {
        if (instance == null) {
            synchronized (CloudSettings.class) {
                if (instance == null) {
                    instance = new CloudSettings();
                }
            }
        }
        return instance;
    }

    private static volatile CloudSettings instance;

    private CloudSettings() {
        // 注册监听器，当用户登录成功时请求该接口
        UserApiFacade.addInnerListener(new LoginNotifyListener());
    }


    /**
     * Builds the YSDK_Switch_Receive report from the response. A null response gives
     * request_status -1 and the null-response error code. ret 0 gives request_status 0 plus switch
     * details. Any other ret is reported as the request_status, with result -1. The login record
     * is re-read each time to get the platform and open id.
     */
    private void handleSwitchResponse(AntiAddictionInfo result) {

        UserLoginRet loginRet = new UserLoginRet();
        UserApiFacade.getInstance().fillLoginRecord(loginRet);
        Map<String, String> info = new HashMap<String, String>();

        if (result == null) {
            // 回包为null
            info.put("request_status", String.valueOf(-1));
            info.put("error_code", String.valueOf(ErrorCodeGroup.ErrorCode.PULL_CONFIG_RESPONSE_NULL.getCode()));
            ReportUtil.report("YSDK_Switch_Receive", -1, "pull switch response", loginRet.platform, loginRet.open_id,
                    info, System.currentTimeMillis(), true, ReportAction.Default, "");

        } else {
            // 回包不为null
            if (result.ret == 0) {
                // 返回是成功
                info.put("request_status", String.valueOf(0));
                // Adds keys only when sdkConf is non-empty, so a success with no config reports
                // just request_status.
                fillSwitchInfo(info, result.sdkConf);
                ReportUtil.report("YSDK_Switch_Receive", 0, "pull switch response succ", loginRet.platform, loginRet.open_id,
                        info, System.currentTimeMillis(), true, ReportAction.Default, "");

            } else {
                // 返回为失败（返回code不为0）
                info.put("request_status", String.valueOf(result.ret));
                ReportUtil.report("YSDK_Switch_Receive", -1, "pull switch response fail", loginRet.platform, loginRet.open_id,
                        info, System.currentTimeMillis(), true, ReportAction.Default, "");
            }
        }
    }

    /**
     * Records the raw config as switch_status. icon_switch_status is "1" or "0", taken from the
     * YSDK_ICON_SWITCH config value. An empty sdkConf adds nothing.
     */
    private void fillSwitchInfo(Map<String, String> info, String sdkConf) {
        if (TextUtils.isEmpty(sdkConf)) {
            return;
        }
        if (info == null) {
            info = new HashMap<String, String>();
        }
        try {
            Logger2.debug("YSDK Settings", "configInfo = " + sdkConf);
            info.put("switch_status", sdkConf);
            info.put("icon_switch_status", ConfigReader.get("YSDK_ICON_SWITCH", false) ? "1" : "0");
        } catch (Exception e) {
            Logger2.error("YSDK Settings", e.getLocalizedMessage());
        }
    }

    /**
     * Splits java.library.path on ':' and appends '/' to each entry where it is missing, so
     * getSoMd5 can append a file name directly. For example, "/system/lib:/vendor/lib/" becomes
     * ["/system/lib/", "/vendor/lib/"]. Returns null when the property is unset.
     */
    private static String[] getLibraryPaths() {
        String str = System.getProperty("java.library.path");
        String[] arrayOfString = (str == null) ? null : str.split(":");
        if (arrayOfString != null) {
            for (int i = 0; i < arrayOfString.length; i++) {
                if (!arrayOfString[i].endsWith("/")) {
                    arrayOfString[i] = (arrayOfString[i] + "/");
                }
            }
            return arrayOfString;
        } else {
            return null;
        }
    }

    /**
     * Gathers the wake-up settings and hands them to WakeUpManager. These are the config switch
     * (on only when YSDK_WAKE_SWITCH is 1), times and retries (default 3), and a minimum version.
     * It also passes the last wake timestamp and count stored in SharedPrefs, and the PackageInfo
     * of one installed package.
     */
    private void pullCloudSettingsAfterStart() {

        Logger2.debug("YSDK Settings", "pullCloudSettingsAfterStart");
        boolean wakeSwitch = ConfigReader.get("YSDK_WAKE_SWITCH", 0) == 1;
        int wakeTimes = ConfigReader.get("YSDK_WAKE_TIMES", 3);
        int wakeRetryTimes = ConfigReader.get("YSDK_WAKE_RETRY_TIMES", 3);
        // Long.MAX_VALUE serves as both the config default and the parse fallback, so a missing
        // key and an unparsable value give the same result.
        long wakeYybMinVer = ValueUtils.parseLongOrDefault(
                ConfigReader.get("YSDK_WAKE_YYB_MIN_VER", Long.toString(Long.MAX_VALUE)),
                Long.MAX_VALUE);

        // The defaults are boxed as Long and Integer so they match the casts applied to the
        // returned values.
        long lastWakeTimeStamp = (Long) SharedPrefs.getValue(
                "KEY_LAST_WAKE_TIME_STAMP", Long.valueOf(0L));
        int lastWakeCount = (Integer) SharedPrefs.getValue(
                "KEY_LAST_WAKE_COUNT", Integer.valueOf(0));
        PackageInfo lastWakeYybInfo = PackageInfoUtils.getPackageInfo(
                YSDKCore.getInstance().getAppContext(), "com.tencent.android.qqdownloader");


        WakeUpParameter wakeParam = new WakeUpParameter(
                wakeSwitch, wakeTimes, wakeRetryTimes, wakeYybMinVer, lastWakeYybInfo,
                new WakeUpConfig(lastWakeTimeStamp, lastWakeCount));

        WakeUpManager.getInstance().wakeUp(wakeParam);
    }

    /**
     * 上报pull switch请求
     */
    private void reportSwitchRequest() {
        // Reports YSDK_Switch_Request using the current login record's platform and open id, then
        // records first activity through AppLifecycleTracker.
        UserLoginRet loginRet = new UserLoginRet();
        UserApiFacade.getInstance().fillLoginRecord(loginRet);

        ReportUtil.report("YSDK_Switch_Request", 0, "pull switch request",
                loginRet.platform, loginRet.open_id, null, System.currentTimeMillis(), true, ReportAction.Default, "");

        AppLifecycleTracker.reportFirstActive();
    }

    private class LoginNotifyListener implements LoginNotifyListener2 {

        @Override
        public void OnLoginNotify(UserLoginRet ret) {

            // Only a login with ret 0 and flag 0 triggers a pull; every other login result is
            // ignored.
            if (ret.ret == 0 && ret.flag == 0) {
                CloudSettings.this.pullCloudSettings(1);
            }
        }

    }

    public void pullCloudSettings(int type) {
        Logger2.debug("YSDK Settings", "pullCloudSettings：" + type);
        // Runs for every type, before the switch, including types that then do nothing else.
        ConfigSettingsManager.getInstance().checkHotUpdate(type);
        CloudSettingsParams params = new CloudSettingsParams();
        params.appId = YSDKCore.getInstance().getQqAppId();

        switch (type) {
            case 0:
                // 初始化时拉取游戏配置接口
                // 设置进入场景为0，即进入游戏时
                params.scene = 0;
                params.soMd5 = this.getSoMd5();
                params.sdkId = YSDKCore.getInstance().getSdkId();
                params.deviceModel = DeviceInfo2.getDeviceModel();
                DeviceIdHelper.prepare();
                DeviceInfo2.getQimei36();
                params.platformType = String.valueOf(DeviceInfo2.getPlatformType());
                params.osVersion = DeviceInfo2.getOsVersion();
                params.sdkVersion = YSDKCore.getInstance().getSdkVersion();
                params.sdkChannel = YSDKCore.getInstance().getSdkChannel();
                params.sdkMode = YSDKCore.getInstance().getSdkMode();
                params.networkTypeName = NetworkUtils.getNetworkTypeName(
                        YSDKCore.getInstance().getAppContext());

                CloudSettingsCallback callback = new CloudSettingsCallback(params);
                CloudSettingsRequest request = new CloudSettingsRequest(params, callback);
                RequestManager.getInstance().execute(request);

                // 初始化阶段拉取唤醒配置，这里不需要归属用户
                pullCloudSettingsAfterStart();

                // 上报switch请求
                reportSwitchRequest();

                break;

            case 1:
                // 用户登录成功时调用的拉取游戏配置接口
                // 设置进入场景为1，即登录成功时
                params.scene = 1;
                // Re-reads the stored login record rather than using the listener's argument. If
                // its flag is no longer 0, scene 1 sends no request and makes no report.
                UserLoginRet ret = UserApiFacade.getInstance().getLoginRecord();

                if (ret.flag == 0) {
                    // 登录成功，且未丢失
                    params.openId = ret.open_id;
                    params.platform = ret.platform;
                    params.regChannel = ret.getRegChannel();

                    // callback and request are the variables declared in case 0: all cases of a
                    // switch share one scope, so here they are reassigned, not redeclared.
                    callback = new CloudSettingsCallback(params);
                    request = new CloudSettingsRequest(params, callback);
                    RequestManager.getInstance().execute(request);

                    // 上报switch请求
                    reportSwitchRequest();
                }

                break;

            default:
                break;
        }

    }

    /**
     * Keeps the params the request was built from, so the response can be tied back to that
     * request's scene, platform and open id.
     */
    private class CloudSettingsCallback implements ResponseCallback {
        private CloudSettingsParams config = null;

        public CloudSettingsCallback(CloudSettingsParams config) {
            this.config = config;
        }

        /**
         * A null response goes straight to the switch report. Otherwise config is applied only
         * when ret is 0 and sdkConf is non-empty. The YSDK_CLOUD report uses the current login
         * record when its flag is 0, and otherwise the request's platform with an empty open id.
         * The switch report always comes last.
         */
        public void onSwitchResponse(AntiAddictionInfo info) {
            if (info == null) {
                handleSwitchResponse(null);
                return;
            }
            Logger2.debug(info.toString());

            // 成功且拿到配置时才做处理
            if (info.ret == 0 && !StringUtils.isEmpty(info.sdkConf)) {
                Logger2.debug("YSDK Settings", "parse config");
                // Binds using the request's own platform and open id; scene 0 never assigns these
                // in params.
                ConfigManager.getInstance().bindUser(config.platform, config.openId);
                ConfigManager.getInstance().applyConfig(info.sdkConf);
            }

            Map<String, String> extraCloudInfo = new HashMap<String, String>();
            extraCloudInfo.put("scene", String.valueOf(config.scene));

            UserLoginRet loginRet = UserApiFacade.getInstance().getLoginRecord();
            if (loginRet.flag == 0) {
                ReportUtil.report("YSDK_CLOUD", info.flag, info.msg, loginRet.platform, loginRet.open_id,
                        extraCloudInfo, System.currentTimeMillis(), false);
            } else {
                ReportUtil.report("YSDK_CLOUD", info.flag, info.msg, config.platform, "",
                        extraCloudInfo, System.currentTimeMillis(), false);
            }

            handleSwitchResponse(info);
        }

        @Override
        public void onResponse(Object result) {
            // Expects an AntiAddictionInfo or null; any other result type throws
            // ClassCastException here.
            onSwitchResponse((AntiAddictionInfo) result);

        }

    }

    /**
     * Returns the MD5 of the native YSDK library file, or an empty string if no file exists. The
     * search order is nativeLibraryDir (API level above 8), then the current Activity's
     * PathClassLoader, then each java.library.path directory. For example, nativeLibraryDir
     * /data/app/x/lib/arm is checked for /data/app/x/lib/arm/libYSDK.so.
     */
    public String getSoMd5() {
        Logger2.debug("YSDK Settings", "getSoMd5");
        String path = "";
        try {
            if (Build.VERSION.SDK_INT > 8) {
                path = YSDKCore.getInstance().getAppContext().getApplicationInfo().nativeLibraryDir;
            }
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
        }
        File file;
        if (null != path && !path.equals("")) {
            file = new File(path + "/" + System.mapLibraryName("YSDK"));
        } else {
            // Reached only when nativeLibraryDir is empty or could not be read. It needs a current
            // Activity whose class loader is a PathClassLoader.
            ClassLoader classLoader = YSDKCore.getInstance().getCurrentActivity().getClassLoader();// 获取应用类加载器
            file = new File(((PathClassLoader) classLoader).findLibrary("YSDK"));// 获取具体目录
        }

        Logger2.debug("YSDK Settings", file.exists());
        if (!file.exists()) {
            // 本地库文件名称
            String libName = System.mapLibraryName("YSDK");
            Logger2.debug("YSDK Settings", libName.toString());

            List<String> filePaths = new ArrayList<String>();

            // Stops at the first directory that contains the library. If none does, file keeps the
            // earlier missing path and the result stays "".
            for (String path1 : libraryPaths) {
                String subPath = path1 + libName;
                filePaths.add(subPath);
                if (new File(subPath).exists()) {
                    // 如果找到了，就直接结束循环，否则继续找
                    file = new File(subPath);
                    break;
                }
            }
        }
        Logger2.debug("YSDK Settings", file.toString());
        String md5 = "";
        if (file.exists()) {
            md5 = Md5Util.fileMd5(file);
        }
        Logger2.debug("YSDK Settings", md5);
        return md5;

    }
}
