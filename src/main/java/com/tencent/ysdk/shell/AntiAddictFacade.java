/*
 * Forwards anti-addiction calls from the rest of the shell to the module registered under
 * "antiAddiction" in ModuleManager, through a single process-wide instance. Each public method
 * first resolves the manager lazily and then delegates to it. When no such module is available,
 * the call does nothing or returns a fixed fallback: false, -1, or a false "forwarded" result.
 * Once found, the manager is cached in the instance field and reused by later calls. A failed
 * lookup leaves the field null, so the next call tries again.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONObject;

public class AntiAddictFacade
{
  /**
   * Declared volatile so that a thread passing the unsynchronized null check in getInstance sees a
   * fully constructed facade.
   */
  private static volatile AntiAddictFacade instance = null;
  private AntiAddictManager antiAddictManager = null;

  public static AntiAddictFacade getInstance()
  {
    // Double-checked locking. The outer test skips the class lock once the instance exists. The
    // inner test stops two threads that both saw null from each creating a facade.
    if (instance == null)
      synchronized (AntiAddictFacade.class)
      {
        if (instance == null)
          instance = new AntiAddictFacade();
      }
    return instance;
  }

  /**
   * Looks the module up only while the cache is empty. If ModuleManager is null, or the
   * "antiAddiction" module is missing or of another type, this returns null and caches nothing.
   */
  private AntiAddictManager getAntiAddictManager()
  {
    if (this.antiAddictManager == null)
    {
      ModuleManager moduleManager = ModuleManager.getInstance();
      BaseModule module = null;
      if (moduleManager != null)
        module = moduleManager.getModule("antiAddiction");
      if ((module instanceof AntiAddictManager))
        this.antiAddictManager = ((AntiAddictManager)module);
    }
    return this.antiAddictManager;
  }

  public void addListener(AntiAddictListener listener)
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      manager.addListener(listener);
  }

  /**
   * Logs and answers false when no manager can be resolved, so callers cannot tell "rules failed"
   * apart from "module absent".
   */
  public boolean checkAntiAddictionLoginRules(JSONObject judgeLoginData, JSONObject visitorLoginData, LoginGateCallback callback, boolean fromGuest)
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      return manager.checkAntiAddictionLoginRules(judgeLoginData, visitorLoginData, callback, fromGuest);
    Logger2.debug("AntiAddiction", "checkAntiAddictionLoginRules bad");
    return false;
  }

  /**
   * Returns -1 when no manager can be resolved; otherwise it returns whatever the manager reports.
   */
  public int getRemainingTime()
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      return manager.getRemainingTime();
    return -1;
  }

  public void handleTimeLimit(AntiAddictRet ret, long inGameDuration)
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      manager.handleTimeLimit(ret, inGameDuration);
  }

  public boolean isAdult()
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      return manager.isAdult();
    return false;
  }

  public boolean isLimited()
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      return manager.isLimited();
    return false;
  }

  /**
   * The return value says only whether the call was forwarded: true exactly when a manager was
   * found. It carries no result from the manager itself.
   */
  public boolean onGameStart()
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      manager.onGameStart();
    return manager != null;
  }

  public boolean onGameStop()
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      manager.onGameStop();
    return manager != null;
  }

  public void onLogout()
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      manager.onLogout();
  }

  public void onGuestLoginFailed()
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      manager.onGuestLoginFailed();
  }

  public void onRegisterWindowClose()
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
    {
      manager.onRegisterWindowClose();
      return;
    }
    Logger2.debug("AntiAddiction", "onRegisterWindowClose bad");
  }

  public void queryCertification(QueryCertificationCallback callback)
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      manager.queryCertification(callback);
  }

  public void removeListener(AntiAddictListener listener)
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      manager.removeListener(listener);
  }

  public void resetState()
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      manager.resetState();
  }

  public void setPlayerId(String playerId)
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      manager.setPlayerId(playerId);
  }

  public void setRealNameFlag(boolean flag)
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      manager.setRealNameFlag(flag);
  }

  public void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener)
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      manager.setRegisterWindowCloseListener(listener);
  }

  /**
   * Unlike the other delegates, this reads the cached field directly instead of calling
   * getAntiAddictManager. The result is therefore dropped unless an earlier call has already
   * resolved and cached the manager.
   */
  public void setResult(int kind, AntiAddictRet ret)
  {
    AntiAddictManager manager = this.antiAddictManager;
    if (manager != null)
      manager.setResult(kind, ret);
  }

  public void setShowDialog(boolean show)
  {
    AntiAddictManager manager = getAntiAddictManager();
    if (manager != null)
      manager.setShowDialog(show);
  }

  /**
   * When the YSDK_ANTIADDICTION_DIALOG_SWITCH config flag is true, this answers false without
   * consulting the manager. Only when the flag is false or absent (default false) does the manager
   * decide, and a missing manager also yields false.
   */
  public boolean shouldShowDialog()
  {
    if (!ConfigReader.getBoolean("YSDK_ANTIADDICTION_DIALOG_SWITCH", false))
    {
      AntiAddictManager manager = getAntiAddictManager();
      boolean show = false;
      if (manager != null)
        show = manager.shouldShowDialog();
      return show;
    }
    return false;
  }
}
