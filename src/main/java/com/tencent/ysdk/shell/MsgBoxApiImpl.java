/*
 * Exposes message-box operations through a lazily created process-wide singleton that forwards
 * each call to the module registered under "msgBox". The module is looked up on first use and
 * cached once found. While it is absent, every call except getMsgBoxVersion does nothing.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.msgbox.IMsgBoxApi;
import com.tencent.ysdk.module.msgbox.MsgItem;

@YSDKSupportVersion("1.3.3")
public class MsgBoxApiImpl implements IMsgBoxApi
{
  /**
   * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
   * other threads.
   */
  private static volatile MsgBoxApiImpl instance;
  private MsgBoxModule msgBoxModule = null;

  private MsgBoxApiImpl() {}

  public static MsgBoxApiImpl getInstance()
  {
    if (instance == null) {
      synchronized (MsgBoxApiImpl.class)
      {
        if (instance == null) {
          instance = new MsgBoxApiImpl();
        }
      }
    }
    return instance;
  }

  /**
   * A failed lookup is not cached, so each later call retries until a MsgBoxModule is registered.
   */
  private MsgBoxModule getMsgBoxModule()
  {
    if (this.msgBoxModule == null)
    {
      ModuleManager mManager = ModuleManager.getInstance();
      if (mManager != null)
      {
        BaseModule module = mManager.getModule("msgBox");
        if ((module instanceof MsgBoxModule)) {
          this.msgBoxModule = ((MsgBoxModule)module);
        }
      }
    }
    return this.msgBoxModule;
  }

  public void showMsgBox()
  {
    MsgBoxModule mbImpl = getMsgBoxModule();
    if (mbImpl != null) {
      mbImpl.show();
    }
  }

  public void closeMsgBox()
  {
    MsgBoxModule mbImpl = getMsgBoxModule();
    if (mbImpl != null) {
      mbImpl.close();
    }
  }

  @Override
  public String getMsgBoxVersion()
  {
    return "YSDK_MSGBOX_1";
  }

  @Override
  public void showMsgBoxObj(MsgItem msgItem) {
    MsgBoxModule mbImpl = getMsgBoxModule();
    if (mbImpl != null) {
      mbImpl.showMsgBoxObj(msgItem);
    }
  }

  @Override
  public void showMsgBoxObj(String msgItem)
  {
    MsgBoxModule mbImpl = getMsgBoxModule();
    if (mbImpl != null)
      mbImpl.showMsgBoxObj(msgItem);
  }
}
