/*
 * Turns login results into calls on the game's login callback and the login UI controller. Success
 * reaches onYsdkLoginSuccess after anti-addiction timing starts. Each failure code is routed to
 * showing, hiding or dismissing the login UI, a kick-out, a UI-close notice, or a failure report
 * with an optional toast. The order of checks in OnLoginNotify matters because most branches
 * return early. The relation, wakeup and limit notifications are only logged or ignored.
 */
package com.tencent.ysdk.shell;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkInnerLoginController;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.shell.framework.floatingwindow.LoginTipsDialog;

public class LoginResultHandler
  implements LoginNotifyListener
{
  private static final String TAG = "YSDK." + LoginResultHandler.class.getSimpleName();
  private YsdkLoginConfig loginConfig;
  private IYsdkLoginCallback loginCallback;
  private IYsdkInnerLoginController loginController;

  public LoginResultHandler(@NonNull YsdkLoginConfig loginConfig, @NonNull IYsdkLoginCallback loginCallback, @NonNull IYsdkInnerLoginController loginController)
  {
    this.loginConfig = loginConfig;
    this.loginCallback = loginCallback;
    this.loginController = loginController;
  }

  /**
   * Skips the toast when the config disables it, for timer and auto logins, and for flag 3100.
   * Flags 1001 and 2002 get the cancelled-authorization message; every other flag gets the generic
   * "try again later" message. Both messages append the flag in brackets.
   */
  private void showLoginFailToast(UserLoginRet ret)
  {
    Logger2.debug(TAG, "showLoginFailOrCancelToastIfNeed loginType= " + ret.getLoginType() + " , flag= " + ret.flag);
    YsdkLoginConfig config = this.loginConfig;
    boolean showToast;
    // A missing config defaults to showing the toast.
    if (config != null)
      showToast = config.isShowLoginFailToast();
    else
      showToast = true;
    if ((!showToast) || (UserLoginRet.LOGIN_TYPE_TIMER == ret.getLoginType()) || (UserLoginRet.LOGIN_TYPE_AUTO == ret.getLoginType()))
      return;
    int flag = ret.flag;
    if (flag == 3100)
      return;
    if ((1001 != flag) && (2002 != flag))
      ToastUtil.show(new StringBuilder().append("登录错误，请稍后重试（").append(ret.flag).append("）").toString());
    else
      ToastUtil.show(new StringBuilder().append("取消授权（").append(ret.flag).append("）").toString());
  }

  @Override
  public void OnLoginNotify(UserLoginRet ret)
  {
    if (this.loginCallback == null)
    {
      Logger2.debug(TAG, "OnLoginNotify but ysdkLoginCallback is null");
      return;
    }
    // A null result becomes a synthetic failure (ret -1, flag 3100), so the callback still hears
    // about it.
    if (ret == null)
    {
      Logger2.debug(TAG, "OnLoginNotify but ret is null");
      UserLoginRet failRet = new UserLoginRet();
      failRet.ret = -1;
      failRet.flag = 3100;
      failRet.msg = "loginRet is null";
      this.loginCallback.onYsdkLoginFail(failRet);
      return;
    }
    if (ret.ret == 0)
    {
      // Successful results of the timer login type return without notifying the callback.
      if (UserLoginRet.LOGIN_TYPE_TIMER == ret.getLoginType())
        return;
      // When the result carries anti-addiction instructions, the login UI is hidden and success is
      // not reported here.
      if (ret.hasAddictInstructions)
      {
        this.loginController.hideLoginUi();
        return;
      }
      YSDKApi.setAntiAddictGameStart();
      this.loginCallback.onYsdkLoginSuccess(ret, this.loginController);
      Logger2.debug(TAG, new StringBuilder().append("OnLoginNotify ").append(ret.toString()).toString());
      return;
    }
    Logger2.debug(TAG, new StringBuilder().append("OnLoginNotify flag= ").append(ret.flag).toString());
    // Flag 3100 with an empty open_id reopens the login UI instead of reporting a failure.
    if ((ret.flag == 3100) && (TextUtils.isEmpty(ret.open_id)))
    {
      Logger2.debug(TAG, "show login ui when token invalid");
      this.loginController.showLoginUi();
      return;
    }
    // Any other failed timer login is reported as a kick-out rather than a login failure.
    if (UserLoginRet.LOGIN_TYPE_TIMER == ret.getLoginType())
    {
      this.loginCallback.onYsdkLoginKickOut(ret);
      return;
    }
    if (10002 == ret.flag)
    {
      this.loginCallback.onYsdkLoginUiClose(ret);
      return;
    }
    // For flag 3101, a tips dialog reopens the login UI when it is dismissed. If DialogUtils
    // cannot show the dialog, control falls through to the checks below.
    if (3101 == ret.flag)
    {
      CommonLoadingManager.getInstance().hideLoading();
      Dialog loginTipsDialog = new LoginTipsDialog(YSDKCore.getInstance().getCurrentActivity());
      loginTipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
      {
        @Override
        public void onDismiss(DialogInterface dialog)
        {
          LoginResultHandler.this.loginController.showLoginUi();
        }
      });
      if (DialogUtils.showDialog(loginTipsDialog))
        return;
    }
    // Phone-platform failures never reach onYsdkLoginFail or the toast. The UI is reopened for
    // flags 9001, 9004 and 9005 or for any auto login; otherwise nothing happens.
    if (ret.platform == ePlatform.Phone.val())
    {
      Logger2.debug(TAG, new StringBuilder().append("flag= ").append(ret.flag).append(" ,loginType= ").append(ret.getLoginType()).toString());
      if ((ret.flag == 9004) || (ret.flag == 9005) || (ret.flag == 9001))
        this.loginController.showLoginUi();
      else if (ret.getLoginType() == UserLoginRet.LOGIN_TYPE_AUTO)
        this.loginController.showLoginUi();
      return;
    }
    if (ret.flag == 3103)
    {
      CommonLoadingManager.getInstance().hideLoading();
      this.loginController.hideLoginUi();
      return;
    }
    // The callback's return value picks the UI action: false reopens the login UI and true
    // dismisses it. The toast check runs in both cases.
    if (!this.loginCallback.onYsdkLoginFail(ret))
      this.loginController.showLoginUi();
    else
      this.loginController.dismissLoginUi();
    showLoginFailToast(ret);
  }

  @Override
  public void OnRelationNotify(UserRelationRet relationRet)
  {
  }

  @Override
  public void OnWakeupNotify(WakeupRet ret)
  {
    Logger2.debug(TAG, "OnWakeupNotify " + ret.toString());
  }

  @Override
  public void onLoginLimitNotify(AntiAddictRet ret)
  {
    Logger2.debug(TAG, "onLoginLimitNotify " + ret.toString());
  }

  @Override
  public void onTimeLimitNotify(AntiAddictRet ret)
  {
    Logger2.debug(TAG, "onTimeLimitNotify " + ret.toString());
  }
}
