/*
 * Sends login results to the cloud-game host when running in the cloud environment. report drops
 * null results and non-cloud runs. Otherwise it always sends a login-callback event with the open
 * id and a UserModuleLoginCallback cloud report. For QQ, WX and Phone logins of the auth type, it
 * also sends a result event with the success flag, platform name, flag and message.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

public class LoginResultReporter {
    /**
     * volatile so that a thread passing the unsynchronized check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile LoginResultReporter instance;

    private LoginResultReporter() {

    }


    public static LoginResultReporter getInstance() {
        if (instance == null) {
            synchronized (LoginResultReporter.class) {
                if (instance == null) {
                    instance = new LoginResultReporter();
                }
            }
        }
        return instance;
    }

    public void report(final UserLoginRet loginRet) {
        Logger2.debug("YSDK_CG_LOGIN", "handleLoginResult");
        if (loginRet == null) {
            Logger2.error("YSDK_CG_LOGIN", "loginRet is null");
            return;
        }
        if (!FreeLoginManager.getInstance().isCloudEnv()) {
            Logger2.debug("YSDK_CG_LOGIN", "is not cloudEnv");
            return;
        }

        // Runs for every platform; only the result event below is limited to QQ, WX and Phone.
        reportLoginCallbackResult(loginRet);
        Logger2.debug("YSDK_CG_LOGIN", "platform= " + loginRet.platform);
        if (loginRet.platform == ePlatform.QQ.val() || loginRet.platform == ePlatform.WX.val() ||
                loginRet.platform == ePlatform.Phone.val()) {
            handleLoginResultInner(loginRet);
        }
    }

    /**
     * Called only for QQ, WX and Phone platforms from the path in report, so the fallback text is
     * not reached from there.
     */
    private String platformName(int platform) {
        String platformName = "known";
        if (platform == ePlatform.QQ.val()) {
            platformName = "qq";
        } else if (platform == ePlatform.WX.val()) {
            platformName = "wx";
        } else if (platform == ePlatform.Phone.val()) {
            platformName = "phone";
        }

        return platformName;
    }

    private void handleLoginResultInner(UserLoginRet loginRet) {
        // Logins of any other type send nothing beyond the callback event; success is taken to
        // mean ret 0.
        if (loginRet.getLoginType() == UserLoginRet.LOGIN_TYPE_AUTH) {
            LoginResultEvent.Builder builder = new LoginResultEvent.Builder();
            builder.setSuccess(loginRet.ret == 0)
                    .setOpenId(loginRet.open_id)
                    .setPlatform(platformName(loginRet.platform))
                    .setFlag(loginRet.flag)
                    .setMessage(loginRet.msg);
            RemoteEvent event = builder.build();
            FreeLoginManager.getInstance().sendGameEvent(event.getPayload());
        } else {
            Logger2.debug("YSDK_CG_LOGIN", "handleLoginResultInner loginType= " + loginRet.getLoginType());
        }
    }

    /**
     * Any exception, including one raised while reading ret or the cloud launch info, is caught
     * and logged, so report still goes on to the result event.
     */
    public void reportLoginCallbackResult(final UserLoginRet ret){
        try {
            final LoginCallbackEvent.Builder builder = new LoginCallbackEvent.Builder();
            builder.setOpenId(ret.open_id);
            RemoteEvent event = builder.build();
            FreeLoginManager.getInstance().sendGameEvent(event.getPayload());
            CloudEventReporter.report("UserModuleLoginCallback",
                    FreeLoginManager.getInstance().getCloudLaunchInfo().getCloudUserToken());
        } catch (Exception e) {
            Logger2.error("YSDK_CG_LOGIN", "reportLoginCallbackResult fail " + e.getMessage());
        }
    }
}
