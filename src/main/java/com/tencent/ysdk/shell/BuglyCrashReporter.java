package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.bugly.opengame.crashreport.CrashReport;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Map;

public class BuglyCrashReporter extends BaseModule implements BuglyCallbacks
{
  private BuglyListener buglyListener = null;

  public BuglyCrashReporter()
  {
    this.moduleName = "bugly";
  }

  // Uses the Java listener if set, otherwise falls back to the native one
  private String getCrashExtMessage()
  {
    Logger2.debug("YSDK_DOCTOR", "OK-OnCrashExtMessageNotify");
    String message = "";
    if (this.buglyListener != null)
    {
      Logger2.debug("YSDK_BUGLY", "mBuglyListener.OnCrashExtMessageNotify");
      message = this.buglyListener.OnCrashExtMessageNotify();
    }
    else
    {
      try
      {
        Logger2.debug("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtMessageNotify");
        message = NativeBugly.getCrashExtMessage();
      }
      catch (UnsatisfiedLinkError e)
      {
        Logger2.info("YSDK_DOCTOR", "ERROR-BuglyListener not set");
      }
    }
    return message;
  }

  private byte[] getCrashExtData()
  {
    Logger2.debug("YSDK_DOCTOR", "OK-OnCrashExtDataNotify");
    byte[] data;
    if (this.buglyListener != null)
    {
      Logger2.debug("YSDK_BUGLY", "mBuglyListener.OnCrashExtDataNotify");
      data = this.buglyListener.OnCrashExtDataNotify();
    }
    else
    {
      try
      {
        Logger2.debug("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtDataNotify");
        data = NativeBugly.getCrashExtData();
      }
      catch (UnsatisfiedLinkError e)
      {
        data = "".getBytes();
        Logger2.info("YSDK_DOCTOR", "ERROR-BuglyListener not set");
      }
    }
    return data;
  }

  private void logCrashInfo(int crashType, String errorType, String errorMessage, String errorStack)
  {
    String typeName;
    switch (crashType)
    {
    case 0:
      typeName = "JAVA_CRASH";
      break;
    case 1:
      typeName = "JAVA_CATCH";
      break;
    case 2:
      typeName = "JAVA_NATIVE";
      break;
    case 3:
      typeName = "JAVA_U3D";
      break;
    default:
      typeName = "unknown";
      break;
    }
    Logger2.info("YSDK_BUGLY", "Crash Happen Type:" + crashType + " TypeName:" + typeName);
    Logger2.info("YSDK_BUGLY", "errorType:" + errorType);
    Logger2.info("YSDK_BUGLY", "errorMessage:" + errorMessage);
    Logger2.info("YSDK_BUGLY", "errorStack:" + errorStack);
  }

  @Override
  public void init()
  {
    super.init();
    if (!ConfigReader.getBoolean("YSDK_BUGLY_SWITCH", true))
    {
      Logger2.info("YSDK_BUGLY", "bugly module is closed!");
      return;
    }
    CrashReport.setDeviceModel(YSDKCore.getInstance().getAppContext(), DeviceInfo2.getDeviceModel());
    CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(YSDKCore.getInstance().getAppContext());
    strategy.setAppPackageName("com.tencent.ysdk");
    strategy.setAppVersion(YSDKCore.getInstance().getSdkVersion());
    strategy.setAppChannel(YSDKCore.getInstance().getSdkId());
    strategy.setAppReportDelay(5000L);
    strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback()
    {
      @Override
      public synchronized Map onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack)
      {
        BuglyCrashReporter.this.logCrashInfo(crashType, errorType, errorMessage, errorStack);
        Map<String, String> extras = super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
        if (extras == null) {
          extras = new HashMap<>();
        }
        extras.put("ysdkver", YSDKCore.getInstance().getSdkVersion());
        extras.put("extmsg", BuglyCrashReporter.this.getCrashExtMessage());
        return extras;
      }

      @Override
      public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack)
      {
        BuglyCrashReporter.this.logCrashInfo(crashType, errorType, errorMessage, errorStack);
        return BuglyCrashReporter.this.getCrashExtData();
      }
    });
    String appId = YSDKCore.getInstance().getQqAppId();
    CrashReport.initCrashReport(YSDKCore.getInstance().getAppContext(), appId, false, strategy);
    UserApiFacade.addInnerListener(new LoginNotifyListener2()
    {
      @Override
      public void OnLoginNotify(UserLoginRet ret)
      {
        CrashReport.setUserId(ret.open_id);
      }
    });
    ThreadManager.getInstance().runOnPool(new Runnable()
    {
      @Override
      public void run()
      {
        SharedPreferences.Editor editor = YSDKCore.getInstance().getAppContext().getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE).edit();
        editor.putString("YOUR_BUGLY_APP_ID", YSDKCore.getInstance().getSdkVersion());
        editor.commit();
      }
    });
  }

  @Override
  public void setBuglyListener(BuglyListener listener)
  {
    Logger2.debug("YSDK_DOCTOR", "OK-setBuglyListener");
    this.buglyListener = listener;
  }
}
