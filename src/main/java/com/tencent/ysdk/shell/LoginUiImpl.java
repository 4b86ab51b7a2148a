/*
 * Drives the login screen. startLogin either hands off to the presenter for auto login or shows a
 * PrivacyLoginDialog, whose platform buttons come from the config and the cloud settings. The
 * activity is held weakly, and when it is gone restartLogin launches the login activity instead.
 * Hiding only makes the dialog window invisible so restartLogin can show it again, while
 * dismissing drops the dialog and finishes the activity. Each visibility change goes to the
 * optional UI callback.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.user.IYSDKLoginUi;
import com.tencent.ysdk.module.user.IYsdkLoginPresenter;
import com.tencent.ysdk.module.user.IYsdkLoginUiCallback;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.YSDKLoginActivity;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.lang.ref.WeakReference;

public class LoginUiImpl implements IYSDKLoginUi, LoadingCallback {

    private static final String TAG = "YSDK." + LoginUiImpl.class.getSimpleName();

    private IYsdkLoginPresenter presenter;
    private IYsdkLoginUiCallback uiCallback;
    private YsdkLoginConfig config;
    private PrivacyLoginDialog loginDialog;
    /**
     * Weak, so the activity can be collected; every read must handle a null result.
     */
    private WeakReference activityRef;

    public LoginUiImpl() {
        // The presenter is created and bound here, so it exists before any config or activity is
        // set.
        presenter = new LoginPresenter();
        presenter.attachUi(this);
    }

    @Override public void attachLoginUiConfig(YsdkLoginConfig config) {
        this.config = config;
    }

    @Override public void dismissLoginUi() {
        Logger2.info(TAG, "dismissLoginUi " + (loginDialog == null) + " " + (activityRef == null));
        try {
            if (null != loginDialog) {
                loginDialog.dismiss();
                loginDialog = null;
            }

            if (null != activityRef) {
                Activity act = (Activity) activityRef.get();
                if (null != act) {
                    act.finish();
                } else {
                    // With no live activity, or no reference at all, the method returns early and
                    // the finish log is not written.
                    return;
                }
            } else {
                return;
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "dismissLoginUi " + e.getMessage());
        }
        Logger2.info(TAG, "dismissLoginUi finish");
    }

    @Override public void hideLoading() {
        CommonLoadingManager.getInstance().hideLoading();
    }

    @Override public void hideLoginUi() {
        Logger2.info(TAG, "hideLoginUi");
        if (null != loginDialog) {
            // The dialog stays alive; restartLogin checks the decor visibility and makes it
            // visible again.
            loginDialog.getWindow().getDecorView().setVisibility(View.INVISIBLE);
            notifyVisibility(false);
        }
        Logger2.info(TAG, "hideLoginUi finish");
    }

    @Override public void onActivityDestroy() {
        Logger2.info(TAG, "onActivityDestroy");
        dismissLoginUi();
    }

    @Override public void onLoginUiClose() {
        UserLoginRet ret = new UserLoginRet();
        // Builds a user-cancel result and posts it asynchronously, then tears the UI down.
        ret.ret = 1;
        ret.flag = 10002;
        ret.msg = "user cancel login";
        UserApiFacade.getInstance().notifyLoginAsync(ret);
        dismissLoginUi();
    }

    @Override public void onTimeout() {
    }

    @Override public void restartLogin() {
        Logger2.info(TAG, "restartLogin");
        CommonLoadingManager.getInstance().hideLoading();

        try {
            // An existing dialog is only made visible again; no new dialog, presenter call or show
            // report happens.
            if (null != loginDialog) {
                Logger2.info(TAG, "login dialog is showing");
                if (loginDialog.getWindow().getDecorView().getVisibility() != View.VISIBLE) {
                    loginDialog.getWindow().getDecorView().setVisibility(View.VISIBLE);
                    notifyVisibility(true);
                }
                return;
            }

            Activity act = null;
            if (null != activityRef) {
                act = (Activity) activityRef.get();
            }

            if (null == act) {
                Logger2.info(TAG, "weak activity is null");
                // With no live activity, the login activity is started from the application
                // context, which needs FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(YSDKCore.getInstance().getAppContext(), YSDKLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                YSDKCore.getInstance().getAppContext().startActivity(intent);
                return;
            }

            CommonLoadingManager.getInstance().hideLoading();
            LoginPlatformFlags platformFlags = buildLoginPlatforms();
            loginDialog = new PrivacyLoginDialog(act, platformFlags);
            DialogUtils.showDialog(loginDialog);
            presenter.restartLogin(act);
            notifyVisibility(true);
            ReportUtil.report("YSDK_Login_Interface_Show", 0, "login ui show",
                    null, System.currentTimeMillis(), true, ReportAction.Default, "");
        } catch (Throwable e) {
            Logger2.error(TAG, "restartLogin fail " + e.getMessage());
        }
    }

    @Override public void setLoginUiCallback(IYsdkLoginUiCallback callback) {
        this.uiCallback = callback;
    }

    @Override public void showLoading() {
        CommonLoadingManager.getInstance().showLoading(this);
    }

    @Override public void startLogin(Activity act) {
        Logger2.info(TAG, "startLogin");
        activityRef = new WeakReference(act);
        // Auto login needs a config with isAutoLogin set; with no config the dialog path is taken.
        if (null != this.config && this.config.isAutoLogin()) {
            presenter.startLogin(act);
        } else {
            restartLogin();
        }
    }

    private void notifyVisibility(boolean isVisible) {
        if (null != uiCallback) {
            uiCallback.onLoginUiVisibleChanged(isVisible);
        }
    }

    // Platform bits: QQ = 0x04, WX = 0x08, phone = 0x10
    private LoginPlatformFlags buildLoginPlatforms() {
        if (config == null) {
            return new LoginPlatformFlags(0);
        }

        int flags = getPlatformFlags();
        // In the cloud environment a nonzero supported set overrides the config, but the phone bit
        // is cleared when the config did not ask for phone. For example, flags 0x0C and supported
        // 0x1C give 0x0C. This path leaves out the close button and the privacy info.
        if (FreeLoginManager.getInstance().isCloudEnv()) {
            int supportLoginPlatforms = FreeLoginManager.getInstance().getSupportLoginPlatforms();
            if (supportLoginPlatforms != 0) {
                if ((flags & 0x10) != 0x10
                        && (supportLoginPlatforms & 0x10) == 0x10) {
                    supportLoginPlatforms ^= 0x10;
                }
                return new LoginPlatformFlags(supportLoginPlatforms);
            }
        }

        if (ConfigManager.getInstance().isSwitchOn()) {
            // With the switch on, -1 means no configured value, and QQ and WX are added. Otherwise
            // the result is the overlap with the config, or the configured value itself when the
            // two share nothing: configured 0x0C with flags 0x10 gives 0x0C.
            int platformConfig = ConfigReader.getInt("YSDK_LOGIN_CONFIG_PLATFORM", -1);
            if (platformConfig == -1) {
                flags |= 0x08 | 0x04;
            } else {
                int temp = platformConfig & flags;
                flags = temp != 0 ? temp : platformConfig;
            }
        } else {
            // With the switch off, an empty set falls back to QQ and WX.
            if (flags == 0) {
                flags = 0x08 | 0x04;
            }
        }
        return new LoginPlatformFlags(flags, config.isShowCloseButton(), config.getPrivacyInfo());
    }

    private int getPlatformFlags() {
        int flags = 0;
        if (config != null) {
            if (null != this.config.getePlatforms()) {
                ePlatform[] ePlatforms = config.getePlatforms();
                for (ePlatform platform : ePlatforms) {
                    if (platform == ePlatform.QQ) {
                        flags |= 0x04;
                    } else if (platform == ePlatform.WX) {
                        flags |= 0x08;
                    } else if (platform == ePlatform.Phone) {
                        flags |= 0x10;
                    }
                }
                // This check runs only when the platform array is non-null, and it adds the phone
                // bit even if Phone is not in the array.
                if (config.isShowPhoneLoginPlatform()) {
                    flags |= 0x10;
                }
            }
        }
        return flags;
    }
}
