package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONObject;

/**
 * Singleton front for the "antiAddiction" module. Every method does nothing or returns a fixed
 * default when that module is missing.
 */
public class AntiAddictFacade
{
  private static volatile AntiAddictFacade instance = null;
  private AntiAddictManager antiAddictManager = null;

  public static AntiAddictFacade getInstance()
  {
    if (instance == null)
      synchronized (AntiAddictFacade.class)
      {
        if (instance == null)
          instance = new AntiAddictFacade();
      }
    return instance;
  }

  /**
   * The module is cached only once found. A missing module, or one of another type, is looked up
   * again on each call.
   */
  private AntiAddictManager getAntiAddictManager()
  {
    if (this.antiAddictManager == null)
    {
      ModuleManager localModuleManager = ModuleManager.getInstance();
      BaseModule localBaseModule = null;
      if (localModuleManager != null)
        localBaseModule = localModuleManager.getModule("antiAddiction");
      if ((localBaseModule instanceof AntiAddictManager))
        this.antiAddictManager = ((AntiAddictManager)localBaseModule);
    }
    return this.antiAddictManager;
  }

  public void addListener(AntiAddictListener paramAntiAddictListener)
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      localAntiAddictManager.addListener(paramAntiAddictListener);
  }

  public boolean checkAntiAddictionLoginRules(JSONObject paramJSONObject1, JSONObject paramJSONObject2, LoginGateCallback paramLoginGateCallback, boolean paramBoolean)
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      return localAntiAddictManager.checkAntiAddictionLoginRules(paramJSONObject1, paramJSONObject2, paramLoginGateCallback, paramBoolean);
    // Without the module, the login rules check returns false.
    Logger2.debug("AntiAddiction", "checkAntiAddictionLoginRules bad");
    return false;
  }

  public int getRemainingTime()
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      return localAntiAddictManager.getRemainingTime();
    // -1 means there is no module, not an amount of time left.
    return -1;
  }

  public void handleTimeLimit(AntiAddictRet paramAntiAddictRet, long paramLong)
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      localAntiAddictManager.handleTimeLimit(paramAntiAddictRet, paramLong);
  }

  public boolean isAdult()
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      return localAntiAddictManager.isAdult();
    // Without the module, the user is reported as not adult.
    return false;
  }

  public boolean isLimited()
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      return localAntiAddictManager.isLimited();
    // Without the module, the user is reported as not limited.
    return false;
  }

  public boolean onGameStart()
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      localAntiAddictManager.onGameStart();
    return localAntiAddictManager != null;
  }

  public boolean onGameStop()
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      localAntiAddictManager.onGameStop();
    return localAntiAddictManager != null;
  }

  public void onLogout()
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      localAntiAddictManager.onLogout();
  }

  public void onGuestLoginFailed()
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      localAntiAddictManager.onGuestLoginFailed();
  }

  public void onRegisterWindowClose()
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
    {
      localAntiAddictManager.onRegisterWindowClose();
      return;
    }
    Logger2.debug("AntiAddiction", "onRegisterWindowClose bad");
  }

  public void queryCertification(QueryCertificationCallback paramQueryCertificationCallback)
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      localAntiAddictManager.queryCertification(paramQueryCertificationCallback);
  }

  public void removeListener(AntiAddictListener paramAntiAddictListener)
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      localAntiAddictManager.removeListener(paramAntiAddictListener);
  }

  public void resetState()
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      localAntiAddictManager.resetState();
  }

  public void setPlayerId(String paramString)
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      localAntiAddictManager.setPlayerId(paramString);
  }

  public void setRealNameFlag(boolean paramBoolean)
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      localAntiAddictManager.setRealNameFlag(paramBoolean);
  }

  public void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener paramAntiRegisterWindowCloseListener)
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      localAntiAddictManager.setRegisterWindowCloseListener(paramAntiRegisterWindowCloseListener);
  }

  public void setResult(int paramInt, AntiAddictRet paramAntiAddictRet)
  {
    // Unlike the other methods, this reads the cached field without a lookup. A result set before
    // any other call has resolved the module is dropped.
    AntiAddictManager localAntiAddictManager = this.antiAddictManager;
    if (localAntiAddictManager != null)
      localAntiAddictManager.setResult(paramInt, paramAntiAddictRet);
  }

  public void setShowDialog(boolean paramBoolean)
  {
    AntiAddictManager localAntiAddictManager = getAntiAddictManager();
    if (localAntiAddictManager != null)
      localAntiAddictManager.setShowDialog(paramBoolean);
  }

  public boolean shouldShowDialog()
  {
    // Setting YSDK_ANTIADDICTION_DIALOG_SWITCH to true suppresses the dialog whatever the module
    // says. The default false leaves the decision to the module.
    if (!ConfigReader.getBoolean("YSDK_ANTIADDICTION_DIALOG_SWITCH", false))
    {
      AntiAddictManager localAntiAddictManager = getAntiAddictManager();
      boolean bool = false;
      if (localAntiAddictManager != null)
        bool = localAntiAddictManager.shouldShowDialog();
      return bool;
    }
    return false;
  }
}
