/*
 * Collects device identifiers and display facts for login and reporting. Most values are cached in
 * static fields, and the Android ID, model and OAID are also kept in SharedPrefs, so a stored
 * value wins over a fresh system read. initOaid is meant to run first: it fills the Android ID,
 * starts the asynchronous OAID request, and then freezes the Android ID. The OAID result lands in
 * the oaid field, in prefs and in every registered OaidCallback. buildDeviceInfo and
 * buildDeviceInfoWithOaid join cached values into key=value; strings, and getDeviceSummary builds
 * an ampersand-joined summary once and reuses it.
 */
package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.qmsp.oaid2.IVendorCallback;
import com.tencent.qmsp.oaid2.VendorManager;
import com.tencent.ydk.qimei.sdk.Qimei;
import com.tencent.ydkbeacon.event.open.BeaconReport;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceInfo2 {

    /**
     * Holds values fetched by getBrand, keyed by name; it is read through getCachedValue, which
     * turns a missing or empty entry into "".
     */
    private static final Map infoCache = new ConcurrentHashMap();
    /**
     * Per-key attempt counts for isRetryBlocked; entries are never removed, so a blocked key stays
     * blocked for the life of the process.
     */
    private static final Map retryCounts = new ConcurrentHashMap();

    private static final String KEY_ANDROID_ID = "key_device_android_id";
    private static final String KEY_DEVICE_MODEL = "key_device_model";
    private static final String KEY_OAID = "key_device_oaid";

    private static final String Qimei_APPKEY = "YOUR_BEACON_APP_KEY";

    /**
     * Set by initOaid; after that getAndroidId returns the in-memory value without reading prefs
     * or the system setting.
     */
    private static boolean androidIdLocked = false;

    private static String androidId = "";
    private static String deviceModel = "";
    private static String deviceInfoCache = null;
    private static float density = 0F;
    private static int cpuCount;
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    public static String oaid = "";
    /**
     * Listeners told of the OAID result by requestOaid; copy-on-write iteration lets a listener be
     * added while results are delivered without a ConcurrentModificationException.
     */
    private static List oaidCallbacks = new CopyOnWriteArrayList<OaidCallback>();

    static {
        Uri.parse("content://telephony/carriers/preferapn");
    }

    public static void setLogEnabled(boolean enabled) {
    }

    /**
     * Allows one fetch per non-empty key: the first call records count 1 and returns false, and
     * any later call sees a count of 1 and returns true. An empty key is never blocked.
     */
    private static boolean isRetryBlocked(String str) {
        boolean result;
        if (TextUtils.isEmpty(str)) {
            result = false;
        } else {
            if (!retryCounts.containsKey(str)) {
                putRetryCount(str, 1);
                result = false;
            } else {
                Integer retryCount = (Integer) retryCounts.get(str);
                if (retryCount == null) {
                    putRetryCount(str, 1);
                    result = false;
                } else if (retryCount >= 1) {
                    result = true;
                } else {
                    putRetryCount(str, Integer.valueOf(retryCount + 1));
                    result = false;
                }

            }

        }
        return result;
    }

    private static void putRetryCount(String key, int value) {
        retryCounts.put(key, Integer.valueOf(value));
    }

    private static String getCachedValue(String key) {
        String str;
        if (TextUtils.isEmpty(key)) {
            str = "";
        } else if (!infoCache.containsKey(key)) {
            str = "";
        } else {
            str = (String) infoCache.get(key);
            if (TextUtils.isEmpty(str)) {
                str = "";
            }

        }

        return str;
    }

    /**
     * Returns the cached brand if there is one; otherwise the first caller reads Build.BRAND under
     * the class lock. If the cache is still empty on a later call, for example because Build.BRAND
     * was empty, isRetryBlocked makes it return "" without reading again.
     */
    public static String getBrand() {
        String result;
        String brand = getCachedValue("BRAND");
        if (!TextUtils.isEmpty(brand)) {
            result = brand;
        } else if (isRetryBlocked("BRAND")) {
            result = "";
        } else {
            synchronized (DeviceInfo2.class) {
                // Checked again inside the lock because another thread may have filled the cache
                // after the unlocked check.
                brand = getCachedValue("BRAND");
                if (!TextUtils.isEmpty(brand)) {
                    result = brand;
                } else {
                    brand = Build.BRAND;
                    infoCache.put("BRAND", brand);
                    result = brand;
                }
            }

        }
        return result;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(key, default) by reflection; any failure,
     * such as the class or method being absent, is logged and yields defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String str;
        try {
            Class spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class, String.class);
            str = (String) method.invoke(spClz, key, defaultValue);
        } catch (Exception sysException) {
            Logger2.error("YSDK_CG_LOGIN", "getSysProperty fail " + sysException.getMessage());
            sysException.printStackTrace();
            str = defaultValue;
        }

        return str;
    }

    /**
     * Adds android_id and qimei36 entries when they are non-empty, each written as key=value;.
     * android_id is read from prefs only, through getCachedAndroidId, so it is absent until
     * getAndroidId has stored one.
     */
    public static String buildDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        String androidId = getCachedAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            sb.append("android_id").append("=").append(androidId).append(";");
        }
        if (!TextUtils.isEmpty("")) {
            sb.append("ip").append("=").append("").append(";");
        }

        String qimei = getQimei16();

        if (!TextUtils.isEmpty("")) {
            sb.append("qimei").append("=").append(qimei).append(";");
        }
        String qimei36 = getQimei36();
        if (!TextUtils.isEmpty(qimei36)) {
            sb.append("qimei36").append("=").append(qimei36).append(";");
        }
        return sb.toString();
    }

    public static void addOaidCallback(OaidCallback callback) {
        if (callback != null)
            oaidCallbacks.add(callback);
    }

    /**
     * Any exception leaves the result "". Example: with OAID "abc" and a base string
     * "android_id=x;", the result is "android_id=x;oaid=abc;".
     */
    public static String buildDeviceInfoWithOaid(Context context) {
        String result = "";
        try {
            if (!TextUtils.isEmpty(getOaid())) {
                result = buildDeviceInfo(context) + "oaid=" + getOaid() + ";";
            } else {
                result = buildDeviceInfo(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("YSDK buildImei2WithOAID 设备信息错误");
        }
        return result;
    }

    /**
     * Cached once positive; if the query fails the field stays 0 and the next call tries again.
     */
    public static long getCpuCount() {
        if (cpuCount > 0) {
            return cpuCount;
        }
        try {
            cpuCount = Runtime.getRuntime().availableProcessors();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuCount;
    }

    /**
     * Measured once and then cached, with the landscape case swapped: a landscape 2340x1080
     * display gives "1080*2340", the same as portrait. Later rotations do not change the result,
     * and any Throwable returns "".
     */
    public static String getScreenSize(Context context) {
        String ret = "";
        try {
            if (screenWidth == 0 || screenHeight == 0) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                if (dm == null) {
                    return "";
                }
                if (context == null || context.getResources() == null || context.getResources().getConfiguration() == null) {
                    return "";
                }
                int orientationnow = context.getResources().getConfiguration().orientation;
                if (orientationnow == Configuration.ORIENTATION_LANDSCAPE) {
                    screenHeight = dm.widthPixels;
                    screenWidth = dm.heightPixels;
                } else {
                    screenWidth = dm.widthPixels;
                    screenHeight = dm.heightPixels;
                }
            }
            ret = screenWidth + "*" + screenHeight;
        } catch (Throwable e) {

        }
        return ret;
    }

    /**
     * Looks in memory, then prefs, then Build.MODEL, and persists the last of these so later
     * processes reuse the stored model.
     */
    public static String getDeviceModel() {
        if (!TextUtils.isEmpty(deviceModel)) {
            return deviceModel;
        }

        Object value = SharedPrefs.getValue(KEY_DEVICE_MODEL, "");

        if (value instanceof String) {
            deviceModel = (String) value;
        }

        if (!TextUtils.isEmpty(deviceModel)) {
            return deviceModel;
        }

        deviceModel = android.os.Build.MODEL;
        SharedPrefs.putValue(KEY_DEVICE_MODEL, deviceModel);

        return deviceModel;
    }


    public static String getDeviceAndroidId(Context context) {
        return getAndroidId(context);
    }


    /**
     * Reads only memory and prefs and never starts a request, so it returns "" until requestOaid
     * has delivered a non-empty value, in this process or an earlier one.
     */
    public static String getOaid() {
        if (!TextUtils.isEmpty(oaid))
            return oaid;

        Object oaidvalue = SharedPrefs.getValue(KEY_OAID, "");

        if (oaidvalue instanceof String) {

            oaid = (String) oaidvalue;
        }
        return oaid;
    }


    /**
     * Checks the lock, then memory, then prefs, then Settings.Secure.ANDROID_ID. A read failure is
     * reported and whatever androidId holds is still written to prefs. Once a value is stored,
     * later calls return it instead of reading the system setting again.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {

        if (androidIdLocked) {
            return androidId;
        }

        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        Object value = SharedPrefs.getValue(KEY_ANDROID_ID, "");

        if (value instanceof String) {
            androidId = (String) value;
        }

        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        try {
            androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (Throwable th) {
            ReportUtil.reportError(null, th);
        }


        SharedPrefs.putValue(KEY_ANDROID_ID, androidId);

        return androidId;
    }


    public static int getPlatformType() {
        return 1;
    }

    @Deprecated
    public static String getLegacyDeviceId(Context context) {
        return "";
    }


    /**
     * Resolves the ".aid" file under the directory given by StorageDirUtils.getYsdkDir.
     */
    public static String getAidFilePath(Context context) {
        return StorageDirUtils.resolvePath(StorageDirUtils.getYsdkDir(context) + "/.aid");
    }


    /**
     * The VendorManager result overwrites the oaid field even when empty, but only a non-empty
     * value is persisted, so after an empty result getOaid falls back to the stored value. Every
     * registered callback then receives the same three arguments.
     */
    public static void requestOaid() {
        IVendorCallback callback = new IVendorCallback() {

            @Override
            public void onResult(boolean success, String msg, String oaid) {
                DeviceInfo2.oaid = oaid;
                if (!TextUtils.isEmpty(oaid))
                    SharedPrefs.putValue(KEY_OAID, oaid);
                if (oaidCallbacks != null && oaidCallbacks.size() > 0) {
                    Iterator iterator = oaidCallbacks.iterator();
                    while (iterator.hasNext()) {
                        OaidCallback call = (OaidCallback) iterator.next();
                        call.onResult(success, msg, oaid);
                    }
                }
            }
        };
        new VendorManager().getVendorInfo(com.tencent.ysdk.shell.framework.YSDKCore.getInstance().getAppContext(), callback);
    }

    /**
     * Exceptions from the Beacon lookup are printed and leave the result "".
     */
    public static String getQimei16() {
        String qimei16 = "";
        try {
            Qimei qimeiObj = BeaconReport.getInstance().getQimei(Qimei_APPKEY);
            if (qimeiObj != null) {
                qimei16 = qimeiObj.getQimei16();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (StringUtils.isEmpty(qimei16)) {
            qimei16 = "";
        }
        return qimei16;
    }



    /**
     * Returns "" when no Qimei object exists; an exception from getQimei36 is reported and also
     * yields "".
     */
    public static String getQimei36() {
        String qimei36 = "";
        Qimei qimeiObj = BeaconReport.getInstance().getQimei(Qimei_APPKEY);

        if (qimeiObj != null) {
            try {
                qimei36 = qimeiObj.getQimei36();
            } catch (Exception ex) {
                ReportUtil.reportError(null, ex);
            }
            if (TextUtils.isEmpty(qimei36)) {
                qimei36 = "";
            }
        }
        return qimei36;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Built on the first successful call and returned unchanged after that. If building throws,
     * null is returned and the cache stays unset, so the next call rebuilds it. The shape is
     * "imei=&model=<model>&os=<release>&apilevel=<sdk>&network=<name>&sdcard=<0|1>&display=<w>*<h>&manu=<maker>&wifi=<type>".
     */
    public static String getDeviceSummary(Context context) {
        String result = null;
        try {  // 错误捕获，只在这一个方法内
            if (deviceInfoCache == null) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                StringBuilder deviceInfoBuilder = new StringBuilder();
                deviceInfoBuilder.append("imei=" + "").append('&');
                deviceInfoBuilder.append("model=" + getDeviceModel()).append('&');
                deviceInfoBuilder.append("os=" + Build.VERSION.RELEASE).append('&');
                deviceInfoBuilder.append("apilevel=" + Build.VERSION.SDK_INT).append('&');
                String networkName = NetworkUtils.getNetworkTypeName(context);
                if (networkName == null)
                    networkName = "";
                deviceInfoBuilder.append("network=" + networkName).append('&');
                // sdcard is 1 only when external storage reports MEDIA_MOUNTED; read-only or
                // missing media give 0.
                deviceInfoBuilder.append("sdcard=" +
                        (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? 1 : 0)).append('&');
                deviceInfoBuilder.append("display=" + metrics.widthPixels + '*' + metrics.heightPixels).append('&');
                deviceInfoBuilder.append("manu=" + Build.MANUFACTURER).append("&");
                deviceInfoBuilder.append("wifi=" + NetworkUtils.getActiveNetworkTypeName(context));
                deviceInfoCache = deviceInfoBuilder.toString();
            }
            result = deviceInfoCache;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Caches the first non-zero density; with a null context it returns 0 and the next call tries
     * again.
     */
    public static float getDensity(Context context) {

        if (density == 0) {

            DisplayMetrics dm = null;
            if (context != null) {
                dm = context.getResources().getDisplayMetrics();
            }
            if (dm != null) {
                density = dm.density;
            }
        }

        return density;
    }

    /**
     * Returns ORIENTATION_UNDEFINED when the context, its resources or its configuration is
     * missing.
     */
    public static int getOrientation(Context context) {
        if (context == null || context.getResources() == null || context.getResources().getConfiguration() == null) {
            return Configuration.ORIENTATION_UNDEFINED;
        }
        return context.getResources().getConfiguration().orientation;

    }

    /**
     * Unlike getScreenSize, this is read fresh on every call, so it follows rotation; any
     * Throwable, including one from a null context, gives "".
     */
    public static String getScreenResolution(Context context) {
        String resolution = "";
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (dm == null)
                resolution = "";
            else
                resolution = dm.widthPixels + "*" + dm.heightPixels;
        } catch (Throwable e) {
        }
        return resolution;
    }

    /**
     * getAndroidId must run before the flag is set, because a locked getAndroidId only returns the
     * in-memory value. The OAID request runs by default and is skipped when the config
     * YSDK_COLLECTION_OAID is false.
     */
    public static void initOaid(Context context) {
        getAndroidId(context);
        if (ConfigReader.getBoolean("YSDK_COLLECTION_OAID", true)) {
            requestOaid();
        }
        androidIdLocked = true;
    }

    /**
     * Reads prefs on every call and ignores the in-memory and locked state; returns "" when
     * nothing has been stored.
     */
    public static String getCachedAndroidId(Context context) {
        String androidId = "";
        Object value = SharedPrefs.getValue(KEY_ANDROID_ID, "");
        if (value instanceof String) {
            androidId = (String) value;
        }
        return androidId;
    }
}
