/*
 * Sets up Beacon event reporting and two Qimei device-id instances, then sends each reported event
 * twice. init reads the app id, the SDK id and the YSDK_BEACON_SWITCH flag, and always configures
 * Qimei. Only when the switch is on does it load the native libraries, start Beacon and register a
 * login listener. reportEvent passes events on to doReportEvent only while enabled, and
 * doReportEvent builds one event with no app key and a renamed copy for a second key. After a
 * successful login, the listener refreshes device info and hands the open id to UserAction.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ydk.qimei.sdk.QimeiSDK;
import com.tencent.ydkbeacon.event.UserAction;
import com.tencent.ydkbeacon.event.open.BeaconConfig;
import com.tencent.ydkbeacon.event.open.BeaconEvent;
import com.tencent.ydkbeacon.event.open.BeaconReport;
import com.tencent.ydkbeacon.event.open.EventResult;
import com.tencent.ydkbeacon.event.open.EventType;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.Map;
import java.util.Set;

public class BeaconStatModule extends BaseModule implements ErrorCodeGroup {
    private Context context = null;
    /**
     * Filled in by init before initQimei runs; initQimei reads qqAppId to pick its second Qimei
     * instance, so moving the assignment after that call would configure the wrong instance.
     */
    private String  qqAppId = null;
    private String  sdkId = null;
    /**
     * Starts true and is overwritten once in init from the YSDK_BEACON_SWITCH config value, which
     * defaults to true. While it is false, reportEvent sends nothing and returns false.
     */
    private boolean enabled = true;

    public BeaconStatModule() {
        moduleName = "stat";
    }


    /**
     * Loads the two native libraries one after the other. A missing library is logged with a
     * copy-libs tip instead of propagating the UnsatisfiedLinkError, so the second load and the
     * rest of init still run.
     */
    private void initNativeLibs(){
        Logger2.debug("YSDK.SModule", "versionName = " + YSDKCore.getInstance().getSdkVersion());
        try {
            YSDKCore.getInstance().loadNativeLibrary("ydkqmp");
        } catch (UnsatisfiedLinkError e) {
            Logger2.logException("YSDK.SModule", e);
            TipPrinter.printCopyLibsTip("ydkqmp");
        }
        try {
            YSDKCore.getInstance().loadNativeLibrary("ydkbeaconid");
        } catch (UnsatisfiedLinkError e) {
            Logger2.logException("YSDK.SModule", e);
            TipPrinter.printCopyLibsTip("ydkbeaconid");
        }
        
        
    }
    
    
    /**
     * Runs after a successful login and pushes the Android id and device model to both Qimei
     * instances and to Beacon. Unlike initQimei, it does this without first checking whether a
     * cached Android id exists.
     */
    private void updateQimeiDeviceInfo(){
        QimeiSDK.getInstance("YOUR_BEACON_APP_KEY").getStrategy()
            .setAndroidId(DeviceInfo2.getAndroidId(YSDKCore.getInstance().getAppContext()))
            .setBuildModel(DeviceInfo2.getDeviceModel());
        BeaconReport.getInstance().setAndroidID(DeviceInfo2.getDeviceAndroidId(YSDKCore.getInstance().getAppContext()));
        QimeiSDK.getInstance(qqAppId).getStrategy()
                .setAndroidId(DeviceInfo2.getDeviceAndroidId(YSDKCore.getInstance().getAppContext()))
                .setBuildModel(DeviceInfo2.getDeviceModel());
    }
    
    /**
     * Configures both Qimei instances in the same order: every listed identifier is switched off,
     * a cached Android id and the model are supplied only when an id is cached, and the app
     * version is set to the SDK version. init is called only after the strategy settings.
     */
    private void initQimei() {
        // Beacon is told not to collect process info and always gets the model, but it gets the
        // Android id only when a cached one is non-empty.
        BeaconReport.getInstance().setCollectProcessInfo(false);
        if(!TextUtils.isEmpty(DeviceInfo2.getCachedAndroidId(YSDKCore.getInstance().getAppContext()))){
            BeaconReport.getInstance().setAndroidID(DeviceInfo2.getCachedAndroidId(YSDKCore.getInstance().getAppContext()));
        }
        BeaconReport.getInstance().setModel(DeviceInfo2.getDeviceModel());
        QimeiSDK.getInstance("YOUR_BEACON_APP_KEY").getStrategy()
                .enableOAID(false)
                .enableIMEI(false)
                .enableIMSI(false)
                .enableAndroidId(false)
                .enableMAC(false)
                .enableCid(false)
                .enableProcessInfo(false)
                .enableBuildModel(false);
        if(!TextUtils.isEmpty(DeviceInfo2.getCachedAndroidId(YSDKCore.getInstance().getAppContext()))){
            QimeiSDK.getInstance("YOUR_BEACON_APP_KEY").getStrategy()
                    .setAndroidId(DeviceInfo2.getCachedAndroidId(YSDKCore.getInstance().getAppContext()))
                    .setBuildModel(DeviceInfo2.getDeviceModel());
        }
        QimeiSDK.getInstance("YOUR_BEACON_APP_KEY").setAppVersion(YSDKCore.getInstance().getSdkVersion())
                .init(YSDKCore.getInstance().getAppContext());
        QimeiSDK.getInstance(qqAppId).getStrategy()
                .enableOAID(false)
                .enableIMEI(false)
                .enableIMSI(false)
                .enableAndroidId(false)
                .enableMAC(false)
                .enableCid(false)
                .enableProcessInfo(false)
                .enableBuildModel(false);
        if(!TextUtils.isEmpty(DeviceInfo2.getCachedAndroidId(YSDKCore.getInstance().getAppContext()))){
            BeaconReport.getInstance().setAndroidID(DeviceInfo2.getCachedAndroidId(YSDKCore.getInstance().getAppContext()));
            QimeiSDK.getInstance(qqAppId).getStrategy()
                    .setAndroidId(DeviceInfo2.getCachedAndroidId(YSDKCore.getInstance().getAppContext()))
                    .setBuildModel(DeviceInfo2.getDeviceModel());
        }
        QimeiSDK.getInstance(qqAppId).setAppVersion(YSDKCore.getInstance().getSdkVersion())
                .init(YSDKCore.getInstance().getAppContext());
    }

    /**
     * Builds two events from the same name, success flag, type and params. The first carries no
     * explicit app key. The second uses the fixed key string, and its code has "YSDK_" and then
     * "ysdk" removed. For example, "YSDK_User_OneClick_Result" becomes "User_OneClick_Result", and
     * "ysdkPay" becomes "Pay".
     */
    private boolean doReportEvent(String eventName, boolean isSucceed, long elapse, long size,
            Map param, Map commonParam, boolean realTime) {

        // Any exception while building the debug text is only printed, so the events below are
        // still built and reported.
        try {
            if (YSDKCore.getInstance().isDebugLogEnabled()) {
                StringBuilder info = new StringBuilder();
                info.append("eventName:" + eventName);
                info.append(";elapse:" + elapse);
                if (param != null) {
                    Set<Map.Entry<String, String>> entrySet = ((Map<String, String>) param)
                            .entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {
                        info.append(";Key = " + entry.getKey() + ", Value = " + entry.getValue());
                    }
                }
                
                Logger2.debug("YSDK.SModule", info.toString());
                Logger2.debug("YSDK.SModule", "reportEvent: commonparams " + param.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        BeaconEvent event = BeaconEvent.builder()
                .withIsSucceed(isSucceed)
                .withCode(eventName)
                .withType(realTime ? EventType.REALTIME : EventType.NORMAL)
                .withParams((Map<String, String>)param)
                .build();
        BeaconEvent event_ysdk = BeaconEvent.builder()
                .withIsSucceed(isSucceed)
                .withAppKey("YOUR_BEACON_APP_KEY")
                .withCode(eventName.replace("YSDK_", "").replace("ysdk", ""))
                .withType(realTime ? EventType.REALTIME : EventType.NORMAL)
                .withParams((Map<String, String>)param)
                .build();
        
        EventResult result = BeaconReport.getInstance().report(event);
        BeaconReport.getInstance().report(event_ysdk);
        // The second report's result is discarded, so the return value reflects only the first
        // event.
        return result.isSuccess();
    }

    @Override
    public void init() {
        super.init();
        context = YSDKCore.getInstance().getAppContext();
        qqAppId = YSDKCore.getInstance().getQqAppId();
        sdkId = YSDKCore.getInstance().getSdkId();

        // Read before initQimei, but initQimei runs whatever the value is; only the steps after
        // the check below depend on the switch.
        enabled = ConfigReader.getBoolean("YSDK_BEACON_SWITCH", true);


        initQimei();
        
        if(!enabled){
            Logger2.info("YSDK.SModule", "stat module is closed!");
            return;
        }      
        
        TipPrinter.printBeaconInitWarning();
        
        // Native libraries are loaded before Beacon is started, and only on the enabled path.
        initNativeLibs();
        
        BeaconReport.getInstance().setLogAble(YSDKCore.getInstance().isDebugLogEnabled());
        BeaconReport.getInstance().setAppVersion(YSDKCore.getInstance().getSdkVersion());
        // Events are tagged with the SDK version as app version and the SDK id as channel, and
        // Beacon starts under the QQ app id.
        BeaconReport.getInstance().setChannelID(sdkId);
        BeaconConfig config = new BeaconConfig.Builder().build();
        BeaconReport.getInstance().start(context, qqAppId, config);
        
        // Registered only when the switch is on, so with it off a login never updates Qimei device
        // info or the UserAction user id.
        UserApiFacade.addInnerListener(new LoginNotifyListener());

    }

    @Override
    public boolean reportEvent(String eventName, Map params, boolean realTime) {

        // Shorthand for a successful event, with elapse and size set to -1 and no common params.
        return reportEvent(eventName, true, -1, -1, params, null, realTime);
    }

    @Override
    public boolean reportEvent(String eventName, boolean isSucceed, long elapse, long size,
            Map params, Map commonParam, boolean realTime) {
        // Stays false when the module is disabled, so callers see a failed report rather than an
        // exception.
        boolean isOk = false;
        if (enabled) {
            isOk = doReportEvent(eventName, isSucceed, elapse, size, params, commonParam, realTime);
        } else {
            Logger2.info("YSDK.SModule", "beacon module is closed!");
        }
        return isOk;
    }

    @Override
    public String getGroupName() {
        return "";
    }

    /**
     * Beacon keeps no stat data to hand back.
     */
    @Override
    public String getStatData() {
        return "";
    }
    
    /**
     * User模块登录回包事件回调
     */
    private class LoginNotifyListener implements LoginNotifyListener2 {

        @Override
        public void OnLoginNotify(UserLoginRet loginRet) {
            // A null login result is ignored without logging.
            if (null == loginRet) {
                return;
            }

            // Only ret 0 refreshes device info and sets the user id from open_id; any other code
            // only logs.
            if (loginRet.ret == 0) {

               if(enabled){
                   updateQimeiDeviceInfo();
               }
                UserAction.setUserID(loginRet.open_id);
            } else {
                Logger2.info("YSDK.SModule", "beacon module is closed!");
            }
        }
    }

}
