/*
 * Action built from a hex-encoded payload, which the constructor decodes and parses once. execute
 * hands an ActionTask to DialogUtils.runOnUiThread from the current activity's UI thread. It does
 * so only when parsing produced info whose guid is non-empty and matched by ConfigManager, and an
 * activity is present; otherwise it does nothing.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.YSDKCore;

public class UiThreadAction
  extends BaseAction
{
  private CgDebugInfo actionInfo;

  public UiThreadAction(String content)
  {
    super(content);
    this.actionInfo = CgDebugInfo.parse(HexUtils2.hexToString(content));
  }

  @Override
  public void execute()
  {
    if ((this.actionInfo != null) && (!TextUtils.isEmpty(this.actionInfo.getGuid())) && (ConfigManager.getInstance().matchesAny(this.actionInfo.getGuid()))) {
      final Activity currentActivity = YSDKCore.getInstance().getCurrentActivity();

      if (currentActivity != null) {
        currentActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            DialogUtils.runOnUiThread(new ActionTask(currentActivity, UiThreadAction.this.actionInfo));
          }
        });
      }
    }
  }
}
