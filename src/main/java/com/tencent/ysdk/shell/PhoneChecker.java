/*
 * Runs an ordered series of device-environment checks on a single process-wide instance and
 * reduces them to one integer code. checkPhoneState returns 2 in a cloud environment, a negative
 * code for the first failing check in its chain, or 1 when all checks pass. The checks cover
 * permissions, SDK level, an active VPN, an su binary, hotspot state and SIM readiness. The whole
 * evaluation holds the class lock, the same lock getInstance uses while creating the instance.
 */
package com.tencent.ysdk.shell;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.ysdk.shell.framework.YSDKCore;

import java.io.File;
import java.lang.reflect.Method;

public class PhoneChecker {

    /**
     * Set together with each negative result. Cloud and all-pass results leave the previous value
     * in place.
     */
    private int lastState = -1;
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile PhoneChecker instance;

    private boolean isHotspotEnabled() {
        int wifiApState = getWifiApState();
        // A failed state lookup yields 13, so an unreadable state counts as enabled here.
        return wifiApState == 12 || wifiApState == 13;
    }

    /**
     * Looks for the file in eight fixed directories and stops at the first hit. An exception is
     * logged and counts as not found.
     */
    private boolean hasRootBinary(String filename) {
        try {
            final String[] rootDirs = new String[] {"/sbin/", "/system/bin/", "/system/xbin/",
                    "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};

            for (final String dir : rootDirs) {
                File file = new File(dir + filename);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.warn("YSDK.PhoneChecker", "isRoot exception " + e.getMessage());
        }
        return false;
    }

    public static PhoneChecker getInstance() {
        if (instance == null) {
            synchronized (PhoneChecker.class) {
                if (instance == null) {
                    instance = new PhoneChecker();
                }
            }
        }
        return instance;
    }

    private PhoneChecker() {
    }

    public static boolean isSimReady() {
        // Not wrapped in a try, so a missing service or a thrown error propagates out of
        // checkPhoneState.
        TelephonyManager manager = (TelephonyManager) YSDKCore.getInstance().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        int simState = manager.getSimState();
        return simState == TelephonyManager.SIM_STATE_READY;
    }

    private boolean isRooted() {
        return hasRootBinary("su");
    }

    private boolean isVpnActive() {
        try {
            ConnectivityManager connectivityMgr = (ConnectivityManager) YSDKCore.getInstance().getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception in this block is treated as an active VPN, so an unreadable network
            // state fails the check.
            NetworkInfo vpnNetwork = connectivityMgr.getNetworkInfo(17);

            if (vpnNetwork != null && vpnNetwork.isConnected()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("YSDK.PhoneChecker", "isVPN exception " + e.getMessage());
            return true;
        }
        return false;
    }

    /**
     * Helpers for reading checkPhoneState results, where 2 is the cloud result and 1 the all-pass
     * result.
     */
    public boolean isStateTwo(int i) {
        if (2 == i) {
            return true;
        }
        return false;
    }

    public boolean isStateOne(int i) {
        if (1 == i) {
            return true;
        }
        return false;
    }

    public int getWifiApState() {
        int wifiApState = -1;
        try {
            WifiManager wifiManager = (WifiManager) YSDKCore.getInstance().getAppContext().getSystemService("wifi");
            // Reaches getWifiApState through reflection. If the method is absent or the call
            // fails, 13 is returned instead of -1.
            Method method = wifiManager.getClass().getMethod("getWifiApState");
            wifiApState = (Integer) method.invoke(wifiManager);
            Logger2.debug("YSDK.PhoneChecker", "getWifiApState wifiApState= " + wifiApState);
        } catch (Exception e) {
            wifiApState = 13;
            Logger2.warn("YSDK.PhoneChecker", "getWifiApState err= " + e.getMessage());
        }
        return wifiApState;
    }

    public int checkPhoneState() {
        synchronized (PhoneChecker.class) {
            int phoneState = 1;
            // Branch order decides which code is reported when several checks fail; for example, a
            // rooted device with an active VPN gets -6, not -2. The wifi permission is checked
            // against the plugin context, the others against the app context.
            if (FreeLoginManager.getInstance().isCloudEnv()) {
                phoneState = 2;
            } else if (!PermissionUtils.hasPermissions(YSDKCore.getInstance().getPluginContext(), Manifest.permission.ACCESS_WIFI_STATE)) {
                phoneState = -4;
                lastState = -4;
            } else if (!PermissionUtils.hasPermissions(YSDKCore.getInstance().getAppContext(), Manifest.permission.ACCESS_NETWORK_STATE)) {
                phoneState = -7;
                lastState = -7;
            } else if (Build.VERSION.SDK_INT < 21) {
                phoneState = -10;
                lastState = -10;
            } else if (!PermissionUtils.hasPermissions(YSDKCore.getInstance().getAppContext(), Manifest.permission.CHANGE_NETWORK_STATE)) {
                phoneState = -9;
                lastState = -9;
            } else if (isVpnActive()) {
                phoneState = -6;
                lastState = -6;
            } else if (isRooted()) {
                Logger2.debug("YSDK.PhoneChecker", "quickPickPhoneState isRooted");
                phoneState = -2;
                lastState = -2;
            } else if (isHotspotEnabled()) {
                phoneState = -5;
                lastState = -5;
            } else if (!isSimReady()) {
                phoneState = -11;
                lastState = -11;
            }
            return phoneState;
        }
    }
}
