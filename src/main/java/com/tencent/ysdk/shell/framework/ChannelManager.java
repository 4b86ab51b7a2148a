/*
 * Holds the game's channel identity and launch settings in a lazily created singleton. init reads
 * a channel id from the installed APK file, a register channel name and a platform code from
 * package data, and the screen orientation declared for the calling activity. getChannelId then
 * chooses the channel to report: a cloud-supplied id when the config switch is on and the cloud
 * environment is detected, otherwise the APK id. Until init runs, the getters return the field
 * defaults ("00000000", empty string, 0, SENSOR).
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.ysdk.shell.ChannelFinder;
import com.tencent.ysdk.shell.ConfigManager;
import com.tencent.ysdk.shell.PackageUtils;
import com.tencent.ysdk.shell.ScreenOrientation;
import com.tencent.ysdk.shell.ApkInfoUtils;
import com.tencent.ysdk.shell.FreeLoginManager;
import com.tencent.ysdk.shell.Logger2;

import java.io.IOException;

public class ChannelManager {

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that skips the
     * lock still sees a fully constructed object.
     */
    private static volatile ChannelManager instance;
    private String  defaultChannelId = "00000000";
    private String  apkChannelId     = "00000000";
    private String  registerChannelId = "";
    private int     platformCode = 0;
    private ScreenOrientation screenOrientation = ScreenOrientation.SENSOR;

    private ChannelManager() {

    }

    /**
     * Reads the id from the file at getPackageCodePath. An empty result or an IOException yields
     * "00000000" and leaves apkChannelId unchanged, so the caller always gets a non-empty string.
     */
    private String readChannelFromApk(Activity activity) {
        String packagePath = activity.getPackageCodePath();
        try {
            String comment = ChannelFinder.getChannelId(packagePath);
            Logger2.logMessage("Comment: " + comment);
            if (!TextUtils.isEmpty(comment)) {
                apkChannelId = comment;
                return comment;
            }
        } catch (IOException e) {
            Logger2.logError("Read apk file for channelId Error");
        }
        return "00000000";
    }

    private boolean isCloudChannelEnabled() {
        return ConfigManager.getInstance().isSwitchOn()
                && FreeLoginManager.getInstance().isCloudEnv();
    }

    /**
     * Both fields get the same value here, so until a cloud override applies, defaultChannelId and
     * apkChannelId are equal.
     */
    private void initChannelIds(Activity activity) {
        String defaultId = readChannelFromApk(activity);
        this.apkChannelId = defaultId;
        this.defaultChannelId = defaultId;
    }

    private int getPlatformCode(Activity activity) {
       return ApkInfoUtils.getPlatformCode(activity,PackageUtils.getPackageName(activity));
    }

    private String getRegisterChannelName(Activity activity) {
        return ApkInfoUtils.getRegisterChannelName(activity,PackageUtils.getPackageName(activity));
    }
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from each creating an instance.
                if (instance == null) {
                    instance = new ChannelManager();

                }
            }
        }

        return instance;
    }

    protected boolean isDefaultChannel(String channelId) {
        // A null or empty id counts as default, the same as "00000000"; only the non-default case
        // is logged.
        if(TextUtils.isEmpty(channelId) || channelId.equals("00000000")){
            return true;
        }else{
            Logger2.logWithTag("YSDKGame","reg channel is not default");
            return false;
        }
    }

    protected String getChannelId() {
        // Outside the cloud environment, or with the config switch off, this default is returned
        // unchanged.
        String channelId = defaultChannelId;

        // 云环境下优先取云端渠道号
        if (isCloudChannelEnabled()) {
            channelId = FreeLoginManager.getInstance().getCloudChannelId();

            // An empty cloud id falls back to the APK id. Because initChannelIds set both fields
            // alike, the result is then the same as the default path.
            if (TextUtils.isEmpty(channelId)) {
                channelId = apkChannelId;
            }
        }
        return channelId;
    }

    public void init(Activity activity) {
        initChannelIds(activity);
        registerChannelId = getRegisterChannelName(activity);
        platformCode = getPlatformCode(activity);
        // The package name comes from YSDKCore's application context rather than from the
        // activity. If the activity info is not found, the exception is only logged and
        // screenOrientation keeps its earlier value, SENSOR on first init.
        String desiredPackageName = PackageUtils.getPackageName(YSDKCore.getInstance().getAppContext());
        try {
            this.screenOrientation = ScreenOrientation.from(PackageUtils.getActivityInfo(activity,desiredPackageName,activity.getClass().getName()));
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.logException("YSDKGame",e);
        }
    }

    protected ScreenOrientation getScreenOrientation(){
        return screenOrientation;
    }

    protected  int getPlatformCodeValue() {
        return  platformCode;
    }

    protected String getRegisterChannel(){
        return registerChannelId;
    }

    public String getApkChannelId() {
        return apkChannelId;
    }
}
