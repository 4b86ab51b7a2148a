package com.tencent.ysdk.shell;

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
    String str = "";
    if (this.buglyListener != null)
    {
      Logger2.debug("YSDK_BUGLY", "mBuglyListener.OnCrashExtMessageNotify");
      str = this.buglyListener.OnCrashExtMessageNotify();
    }
    else
    {
      try
      {
        Logger2.debug("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtMessageNotify");
        str = NativeBugly.getCrashExtMessage();
      }
      catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
      {
        Logger2.info("YSDK_DOCTOR", "ERROR-BuglyListener not set");
      }
    }
    return str;
  }

  private byte[] getCrashExtData()
  {
    Logger2.debug("YSDK_DOCTOR", "OK-OnCrashExtDataNotify");
    byte[] arrayOfByte;
    if (this.buglyListener != null)
    {
      Logger2.debug("YSDK_BUGLY", "mBuglyListener.OnCrashExtDataNotify");
      arrayOfByte = this.buglyListener.OnCrashExtDataNotify();
    }
    else
    {
      try
      {
        Logger2.debug("YSDK_BUGLY", "BuglyNativeListener.OnCrashExtDataNotify");
        arrayOfByte = NativeBugly.getCrashExtData();
      }
      catch (UnsatisfiedLinkError localUnsatisfiedLinkError)
      {
        arrayOfByte = "".getBytes();
        Logger2.info("YSDK_DOCTOR", "ERROR-BuglyListener not set");
      }
    }
    return arrayOfByte;
  }

  private void logCrashInfo(int paramInt, String paramString1, String paramString2, String paramString3)
  {
    String str;
    switch (paramInt)
    {
    case 0:
      str = "JAVA_CRASH";
      break;
    case 1:
      str = "JAVA_CATCH";
      break;
    case 2:
      str = "JAVA_NATIVE";
      break;
    case 3:
      str = "JAVA_U3D";
      break;
    default:
      str = "unknown";
      break;
    }
    Logger2.info("YSDK_BUGLY", "Crash Happen Type:" + paramInt + " TypeName:" + str);
    Logger2.info("YSDK_BUGLY", "errorType:" + paramString1);
    Logger2.info("YSDK_BUGLY", "errorMessage:" + paramString2);
    Logger2.info("YSDK_BUGLY", "errorStack:" + paramString3);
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
    CrashReport.UserStrategy localUserStrategy = new CrashReport.UserStrategy(YSDKCore.getInstance().getAppContext());
    localUserStrategy.setAppPackageName("com.tencent.ysdk");
    localUserStrategy.setAppVersion(YSDKCore.getInstance().getSdkVersion());
    localUserStrategy.setAppChannel(YSDKCore.getInstance().getSdkId());
    localUserStrategy.setAppReportDelay(5000L);
    localUserStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback()
    {
      @Override
      public synchronized Map onCrashHandleStart(int paramInt, String paramString1, String paramString2, String paramString3)
      {
        BuglyCrashReporter.this.logCrashInfo(paramInt, paramString1, paramString2, paramString3);
        Map<String, String> localMap = super.onCrashHandleStart(paramInt, paramString1, paramString2, paramString3);
        if (localMap == null) {
          localMap = new HashMap<>();
        }
        localMap.put("ysdkver", YSDKCore.getInstance().getSdkVersion());
        localMap.put("extmsg", BuglyCrashReporter.this.getCrashExtMessage());
        return localMap;
      }

      @Override
      public synchronized byte[] onCrashHandleStart2GetExtraDatas(int paramInt, String paramString1, String paramString2, String paramString3)
      {
        BuglyCrashReporter.this.logCrashInfo(paramInt, paramString1, paramString2, paramString3);
        return BuglyCrashReporter.this.getCrashExtData();
      }
    });
    String str = YSDKCore.getInstance().getQqAppId();
    CrashReport.initCrashReport(YSDKCore.getInstance().getAppContext(), str, false, localUserStrategy);
    UserApiFacade.addInnerListener(new LoginNotifyListener2()
    {
      @Override
      public void OnLoginNotify(UserLoginRet paramUserLoginRet)
      {
        CrashReport.setUserId(paramUserLoginRet.open_id);
      }
    });
    ThreadManager.getInstance().runOnPool(new Runnable()
    {
      @Override
      public void run()
      {
        SharedPreferences.Editor localEditor = YSDKCore.getInstance().getAppContext().getSharedPreferences("BuglySdkInfos", 0).edit();
        localEditor.putString("YOUR_BUGLY_APP_ID", YSDKCore.getInstance().getSdkVersion());
        localEditor.commit();
      }
    });
  }

  @Override
  public void setBuglyListener(BuglyListener paramBuglyListener)
  {
    Logger2.debug("YSDK_DOCTOR", "OK-setBuglyListener");
    this.buglyListener = paramBuglyListener;
  }
}
