package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONObject;

/**
 * The anti-addiction module's calls, as AntiAddictFacade makes them on the module registered as
 * "antiAddiction".
 */
public interface AntiAddictManager {
    void addListener(AntiAddictListener listener);

    void removeListener(AntiAddictListener listener);

    boolean checkAntiAddictionLoginRules(JSONObject judgeLoginData, JSONObject visitorLoginData, LoginGateCallback callback, boolean fromGuest);

    int getRemainingTime();

    void handleTimeLimit(AntiAddictRet ret, long inGameDuration);

    boolean isAdult();

    boolean isLimited();

    void onGameStart();

    void onGameStop();

    void onLogout();

    void onGuestLoginFailed();

    void onRegisterWindowClose();

    void queryCertification(QueryCertificationCallback callback);

    void resetState();

    void setPlayerId(String playerId);

    void setRealNameFlag(boolean flag);

    void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener);

    void setResult(int kind, AntiAddictRet ret);

    void setShowDialog(boolean show);

    boolean shouldShowDialog();
}
