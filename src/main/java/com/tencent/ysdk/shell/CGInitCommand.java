/*
 * Handles a hex-encoded init payload. The constructor decodes it to text, and execute parses it
 * into a CGInitInfo. Only inside a cloud environment does it report the init request and then
 * either report a failure code or load the okhttp dex on a pool thread and report its state code.
 * Both report methods build the same common fields from a freshly filled login record and the
 * core's offer and SDK ids. They switch to the cloud init event key while the cloud environment
 * flag is set.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Map;

public class CGInitCommand extends BaseAction {
    private String cgInitData;

    public CGInitCommand(String callBackResultInfo) {
        super(callBackResultInfo);
        // The payload is decoded once here, so execute works on plain text rather than on the hex
        // form handed to the base action.
        cgInitData = HexUtils2.hexToString(callBackResultInfo);
    }

    @Override
    public void execute() {
        Logger2.debug("YSDK_CG_LOGIN", "CGInitCommand execute");
        // The parse result may be null, and loadOkhttpIfNeeded reports that case with its own
        // code.
        final CGInitInfo cgInitInfo = CGInitInfo.parse(cgInitData);
        loadOkhttpIfNeeded(cgInitInfo);
    }

    private String toFlag(boolean z) {
        return z ? "1" : "0";
    }

    private void loadOkhttpIfNeeded(final CGInitInfo cgInitInfo) {
        if (!FreeLoginManager.getInstance().isCloudEnv()) {
            Logger2.debug("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed is not cloudEnv");
            return;
        }
        // This is reported before any check on cgInitInfo, so each execute in a cloud environment
        // sends one init event even when loading is then skipped.
        reportInitRequest(cgInitInfo);
        if (cgInitInfo == null) {
            Logger2.debug("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed cgInitInfo is null");
            reportLoadResult(null, 103113);
        } else if (!cgInitInfo.isDynamicLoadOkhttp()) {
            Logger2.debug("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed isDynamicLoadOkhttp false");
            reportLoadResult(null, 103114);
        } else {
            // Loading the okhttp dex runs on a background thread
            ThreadManager.getInstance().runOnPool(new Runnable() {
                @Override
                public void run() {
                    Logger2.debug("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed start");
                    // The environment is checked again when the task runs. If it no longer holds,
                    // neither the load nor its result report happens.
                    if (!FreeLoginManager.getInstance().isCloudEnv()) {
                        Logger2.debug("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed not cloudEnv");
                        return;
                    }
                    int prepareOkhttpIfNeed = OkhttpDexLoader.prepareOkhttpIfNeed();
                    Logger2.debug("YSDK_CG_LOGIN", "dynamicLoadOkhttpIfNeed load result stateCode= " + prepareOkhttpIfNeed);
                    CGInitCommand.this.reportLoadResult(cgInitInfo, prepareOkhttpIfNeed);
                }
            });
        }
    }

    /**
     * A null cGInitInfo, as passed for the two early failure codes, just leaves out
     * cloudLoginMode. The okhttp and okio flags are read from OkhttpDexLoader at the moment of
     * reporting.
     */
    private void reportLoadResult(CGInitInfo cGInitInfo, int stateCode) {
        Map hashMap = new HashMap();
        UserLoginRet userLoginRet = new UserLoginRet();
        // The empty record is filled here and supplies the platform and open id sent with the
        // report.
        UserApiFacade.getInstance().fillLoginRecord(userLoginRet);
        hashMap.put("offerid", YSDKCore.getInstance().getOfferId());
        hashMap.put("channel", YSDKCore.getInstance().getSdkId());
        String reportKey = "YSDK_Cloud_Dynamic_Load_Okhttp_Result";
        if (FreeLoginManager.getInstance().isCloudEnv()) {
            reportKey = "YSDK_Cloud_Init_Event";
            if (cGInitInfo != null) {
                hashMap.put("cloudLoginMode", String.valueOf(cGInitInfo.getLoginMode()));
            }
            hashMap.put("isCloudEnv", "1");
            hashMap.put("cloudOkhttpExists", toFlag(OkhttpDexLoader.isOkhttpExists));
            hashMap.put("cloudOkioExists", toFlag(OkhttpDexLoader.isOkIoExists));
        }
        int platform = userLoginRet.platform;
        String openId = userLoginRet.open_id;
        long currentTimeMillis = System.currentTimeMillis();
        ReportAction reportAction = ReportAction.Default;
        String desc = "";
        ReportUtil.reportEvent(reportKey, stateCode, "dynamic load okhttp result", platform, openId, hashMap, currentTimeMillis, true, reportAction, desc);
    }

    private void reportInitRequest(CGInitInfo cGInitInfo) {
        Map hashMap = new HashMap();
        UserLoginRet userLoginRet = new UserLoginRet();
        UserApiFacade.getInstance().fillLoginRecord(userLoginRet);
        hashMap.put("offerid", YSDKCore.getInstance().getOfferId());
        hashMap.put("channel", YSDKCore.getInstance().getSdkId());
        String reportKey = "YSDK_User_Login_Request";
        if (FreeLoginManager.getInstance().isCloudEnv()) {
            reportKey = "YSDK_Cloud_Init_Event";
            if (cGInitInfo != null) {
                hashMap.put("cloudLoginMode", String.valueOf(cGInitInfo.getLoginMode()));
            }
            hashMap.put("isCloudEnv", "1");
            hashMap.put("cloudOkhttpExists", toFlag(OkhttpDexLoader.isOkhttpExists));
            hashMap.put("cloudOkioExists", toFlag(OkhttpDexLoader.isOkIoExists));
        }
        int platform = userLoginRet.platform;
        String openId = userLoginRet.open_id;
        long currentTimeMillis = System.currentTimeMillis();
        ReportUtil.reportEvent(reportKey, 0, "cg init report", platform, openId, hashMap, currentTimeMillis, true, ReportAction.Default, "");
    }
}
