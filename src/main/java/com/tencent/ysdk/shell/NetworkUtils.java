/*
 * Classifies the current connection for reporting: Wi-Fi or mobile, the operator (from the numeric
 * MCC+MNC string) and the radio type, with a WAP variant when a default proxy host is set.
 * queryNetworkState is the core. It returns the shared netState while that record has not expired,
 * writes NO_NETWORK or WIFI into it, and for mobile connections returns detectNetworkState, which
 * builds a fresh record on each call and passes the operator type to one of three per-operator
 * mappers. getNetworkCode and the is*Net checks all go through getNetworkType and so through
 * queryNetworkState on every call. Other methods read ConnectivityManager or TelephonyManager
 * directly.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * 网络管理，网络类型判断，网络状态获取
 */

public class NetworkUtils {

    /**
     * Shared cached record. Only the Wi-Fi path calls markDetected on it. The no-network path
     * changes detectState without marking it, and mobile results go into separate records unless
     * refreshNetworkState assigns one back here.
     */
    public static DetectRecord netState = new DetectRecord();

    /**
     * 判断手机运营商
     * <p/>
     * operator mcc+mnc ,mcc Mobile Country Code+ mnc Mobile Network Code
     *
     * @param operator
     * @return -1 未知运营商 0中国移动 1 中国联通 2中国电信 3中国网通
     */
    public static int getOperatorType(String operator) {
        int operatorType = -1;
        // A null or non-numeric operator becomes 0, which falls through to -1. Example: "46001"
        // parses to 46001, which gives type 1.
        int op = ValueUtils.parseIntOrDefault(operator, 0);
        switch (op) {
            case 46000:
            case 46002:
            case 46007:
                operatorType = 0;
                break;
            case 46001:
            case 46006:
                operatorType = 1;
                break;
            case 46003:
            case 46011:
            case 46005:
                operatorType = 2;
                break;
            case 46020:
                operatorType = 3;
                break;
            default:
                operatorType = -1;
        }
        return operatorType;
    }

    /**
     * 电信网络类型判断
     *
     * @param netType
     * @param state
     * @param wap
     */
    private static void setCtType(int netType, DetectRecord state, boolean wap) {
        // Only LTE is told apart here; every other radio type maps to CTWAP or CTNET.
        switch (netType) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                if (wap) {
                    state.detectState = DetectState.WAP4G;
                } else {
                    state.detectState = DetectState.NET4G;
                }
                break;
            default:
                if (wap) {
                    state.detectState = DetectState.CTWAP;
                } else {
                    state.detectState = DetectState.CTNET;
                }
                break;
        }
    }

    /**
     * 获取当前网络类型
     */
    public static DetectState getNetworkType(Context context) {
        // Each call may query the system again if the cached record has expired.
        return queryNetworkState(context).detectState;
    }

    public static boolean isProxyEnabled() {
        // Any non-empty default proxy host counts as WAP when the detect methods pass this flag
        // on.
        String host = Proxy.getDefaultHost();
        return !StringUtils.isEmpty(host);
    }

    public static String getNetworkTypeName(Context context) {
        return queryNetworkState(context).detectState.getDescription();

    }

    /**
     * 联通网络类型判断
     *
     * @param netType
     * @param state
     * @param wap
     */
    private static void setUnicomType(int netType, DetectRecord state, boolean wap) {
        switch (netType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                if (wap) {
                    state.detectState = DetectState.UNIWAP;
                } else {
                    state.detectState = DetectState.UNINET;
                }
                break;
            //3g 中有3 ，8 ，10 ，15四种类型
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                if (wap) {
                    state.detectState = DetectState.WAP3G;
                } else {
                    state.detectState = DetectState.NET3G;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                if (wap) {
                    state.detectState = DetectState.WAP4G;
                } else {
                    state.detectState = DetectState.NET4G;
                }
                break;
            default:
                if (wap) {
                    state.detectState = DetectState.UNKNOW_WAP;
                } else {
                    state.detectState = DetectState.UNKNOWN;
                }
                break;
        }
    }

    public static ConnectivityManager getConnectivityManager(Context mContext) {
        return (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 手机当前的网络状态
     *
     * @param context
     * @return 1移动或联通 2电信 3wifi 4未知 5 4G
     */
    public static int getNetworkCode(Context context) {
        // Order matters. Wi-Fi is tested first. 4G comes before the operator tests because the LTE
        // branch of each mapper returns WAP4G or NET4G whatever the operator. isCmNet also accepts
        // the UNINET, UNIWAP and 3G states, so code 1 covers both operators.
        int state = 4;
        if (isWifi(context)) {
            state = 3;
        } else if (is4GNet(context)) {
            state = 5;
        } else if (isCtNet(context)) {
            state = 2;
        } else if (isCmNet(context)) {
            state = 1;
        } else {
            state = 4;
        }

        return state;
    }

    /**
     * 查询手机的活动网络类型
     *
     * @return <p/>
     * ConnectivityManager.TYPE_MOBILE <br/>
     * ConnectivityManager.TYPE_WIFI, <br/>
     * ConnectivityManager.TYPE_WIMAX, <br/>
     * ConnectivityManager.TYPE_ETHERNET, <br/>
     * ConnectivityManager.TYPE_BLUETOOTH, or other types defined by
     * ConnectivityManager
     */
    public static int getActiveNetworkType(Context context) {
        int type = -1;

        // The permission is checked on the SDK's application context, not on the context passed
        // in. Without ACCESS_NETWORK_STATE, or with no active network, the result stays -1.
        int result = YSDKCore.getInstance().getAppContext().checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE");
        if (result == PackageManager.PERMISSION_GRANTED) {
            NetworkInfo info = getConnectivityManager(context).getActiveNetworkInfo();
            if (info != null) {
                type = info.getType();
            }
        }
        return type;
    }

    /**
     * 移动网络类型判断
     *
     * @param netType
     * @param state
     * @param wap
     */
    private static void setCmType(int netType, DetectRecord state, boolean wap) {

        // Only GPRS/EDGE and LTE are told apart for this operator; other radio types map to
        // UNKNOW_WAP or UNKNOWN.
        switch (netType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                if (wap) {
                    state.detectState = DetectState.CMWAP;
                } else {
                    state.detectState = DetectState.CMNET;
                }
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                if (wap) {
                    state.detectState = DetectState.WAP4G;
                } else {
                    state.detectState = DetectState.NET4G;
                }
                break;
            default:
                if (wap) {
                    state.detectState = DetectState.UNKNOW_WAP;
                } else {
                    state.detectState = DetectState.UNKNOWN;
                }
                break;
        }
    }

    public static boolean isCmNet(Context context) {
        DetectState network = NetworkUtils.getNetworkType(context);
        // True for both types 0 and 1, including the 3G states, which only setUnicomType assigns.
        if (network == DetectState.CMNET || network == DetectState.CMWAP
                || network == DetectState.UNINET || network == DetectState.UNIWAP
                || network == DetectState.WAP3G
                || network == DetectState.NET3G)
            return true;
        else
            return false;
    }

    public static boolean isCtNet(Context context) {
        DetectState network = NetworkUtils.getNetworkType(context);
        if (network == DetectState.CTWAP || network == DetectState.CTNET)
            return true;
        else
            return false;
    }

    public static boolean is4GNet(Context context) {
        DetectState network = NetworkUtils.getNetworkType(context);
        if (network == DetectState.WAP4G || network == DetectState.NET4G) {
            return true;
        } else
            return false;
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == DetectState.WIFI;
    }

    /**
     * @param context
     * @return 判断活动的网络为手机或者wifi，其他情况返回unknown
     */
    public static String getNetworkCategory(Context context) {
        // A null context returns this literal message instead of one of the three categories.
        if (context == null)
            return "context is null";
        int type = getActiveNetworkType(context);
        String ret = "unknown";
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
                ret = "mobile";
                break;
            case ConnectivityManager.TYPE_WIFI:
                ret = "wifi";
                break;
            default:
                ret = "unknown";
        }
        return ret;
    }

    /**
     * 根据手机信息获取当前连接的网络
     *
     * @param context
     * @return
     */
    public static String getActiveNetworkTypeName(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // "MOBILE" is also returned when there is no active NetworkInfo.
        String typeName = "MOBILE";
        if (connectivityManager == null) {
            return typeName;
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            typeName = info.getTypeName();
        }
        return typeName;
    }

    public static String getOperatorName(Context context) {
        // Without phone-state permission this returns "" before TelephonyManager is touched.
        if (!PermissionUtils.hasPhoneStatePermission(context)) {
            return "";
        }
        TelephonyManager telManager = (TelephonyManager) context.
                getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getNetworkOperator();
        String result;
        // Operator types 0 to 3 map to fixed Chinese display names; -1 gives "".
        int type = getOperatorType(operator);

        switch (type) {
            case 0:
                result = "中国移动";
                break;
            case 1:
                result = "中国联通";
                break;
            case 2:
                result = "中国电信";
                break;
            case 3:
                result = "中国网通";
                break;
            default:
                result = "";
        }
        return result;
    }

    /**
     * 基于已缓存的net状态作网络状态判断
     *
     * @param context
     * @return
     */
    public static DetectRecord queryNetworkState(Context context) {
        // While the cached record has not expired it is returned as it is, with no system calls.
        if (!netState.isDetectExpired()) {
            return netState;
        }
        ConnectivityManager connectivityManager;
        NetworkInfo info = null;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                info = connectivityManager.getActiveNetworkInfo();
            }
            // A null or unavailable active network writes NO_NETWORK into the shared record and
            // returns that record.
            if (info == null || !info.isAvailable()) {
                netState.detectState = DetectState.NO_NETWORK;
                return netState;
            }
        } catch (Throwable throwable) {
            Logger2.logMessage(throwable.getLocalizedMessage());
        }
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            netState.detectState = DetectState.WIFI;
            try {
                WifiManager wifiMgr = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                if (wifiMgr != null) {
                    WifiInfo wifiinfo = wifiMgr.getConnectionInfo();
                    if (null != wifiinfo) {
                        // The BSSID goes into detectDetail and the SSID into detectTag.
                        netState.detectDetail = wifiinfo.getBSSID();
                        netState.detectTag = wifiinfo.getSSID();
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Marking here lets later calls reuse the Wi-Fi result until it expires.
            netState.markDetected();
            return netState;
        }

        /*非wifi时根据运营商和网络制式细分网络状态*/
        return detectNetworkState(context);
    }

    /**
     * 立即刷新当前网络状态
     */
    public static void refreshNetworkState(Context context) {
        // For a mobile connection this replaces the shared record with the fresh one built by
        // detectNetworkState.
        netState = queryNetworkState(context);
    }

    /**
     * 根据运营商、网络制式和代理检测当前网络状态
     *
     * @param context
     * @return 每次调用都会检测网络，不做缓存
     */
    public static DetectRecord detectNetworkState(Context context) {
        //没被授权电话
        if (!PermissionUtils.hasPhoneStatePermission(context)) {
            // Without phone-state permission this returns a new record with its default fields and
            // does not read telephony.
            return new DetectRecord();
        }

        DetectRecord state = new DetectRecord();
        boolean wap = isProxyEnabled();
        // The WAP flag is recorded in detectDone.
        state.detectDone = wap;
        //获取运营商信息
        TelephonyManager telManager = (TelephonyManager) context.
                getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getNetworkOperator();
        // The raw operator string is kept in detectMessage and the radio type in detectCode.
        state.detectMessage = operator;
        //网络类型
        int netType = telManager.getNetworkType();
        state.detectCode = netType;
        int operatorType = NetworkUtils.getOperatorType(operator);
        switch (operatorType) {
            case 0:
                setCmType(netType, state, wap);
                break;
            case 1:
                setUnicomType(netType, state, wap);
                break;
            case 2:
                setCtType(netType, state, wap);
                break;
            // Operator type 3 and unknown operators fall through to here.
            default:
                if (wap) {
                    state.detectState = DetectState.UNKNOW_WAP;
                } else {
                    state.detectState = DetectState.UNKNOWN;
                }
        }

        return state;
    }
}
