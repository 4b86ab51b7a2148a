package com.tencent.ysdk.shell;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The "antiAddiction" module. It applies the rules that the login server sends with a login, runs
 * the play timer that reports play time to the server (while YSDK_ANTIADDICTION_SWITCH is on), and
 * hands the server's notices to the game's AntiAddictListeners on the main thread:
 * onLoginLimitNotify for a login's notice, onTimeLimitNotify for one that a play-time report
 * brings. The game reports what it did with a notice through handleTimeLimit.
 *
 * A notice is {"type", "modal", "ruleFamily", "title", "content", "url"}; a missing one or type 0
 * means no limit. judgeLoginData is {"realName": 0 registered, 1 not registered, 2 must register,
 * "adult", "remainTime": seconds, "instruction": a notice}; visitorLoginData {"visitorSwitch":
 * nonzero lets an unregistered user play as a visitor}.
 */
public class AntiAddictionModule extends BaseModule implements AntiAddictManager, DurationTimer.GameTimeListener {
    static final int RESULT_LOGIN_LIMIT = 1;
    static final int RESULT_TIME_LIMIT = 2;
    private static final String TAG = "AntiAddiction";

    private final List<AntiAddictListener> listeners = new CopyOnWriteArrayList<AntiAddictListener>();
    private final DurationTimer timer = new DurationTimer();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AntiRegisterWindowCloseListener windowCloseListener;
    private volatile boolean adult;
    private volatile boolean limited;
    private volatile boolean showDialog;
    private volatile boolean logEnabled;
    private volatile boolean newSession = true;
    private volatile int remainingTime = -1;
    /**
     * The login's realName state; -1 until a login has been checked.
     */
    private volatile int realName = -1;
    private volatile String playerId = "";

    public AntiAddictionModule() {
        moduleName = "antiAddiction";
    }

    @Override
    public void addListener(AntiAddictListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(AntiAddictListener listener) {
        listeners.remove(listener);
    }

    /**
     * True when the rules take over the login's outcome and answer through the callback; false
     * when the login completes as it is.
     */
    @Override
    public boolean checkAntiAddictionLoginRules(JSONObject judgeLoginData, JSONObject visitorLoginData, LoginGateCallback callback, boolean fromGuest) {
        if (judgeLoginData == null || callback == null) {
            return false;
        }
        realName = judgeLoginData.optInt("realName", 0);
        adult = judgeLoginData.optBoolean("adult", false);
        remainingTime = judgeLoginData.optInt("remainTime", -1);
        limited = false;
        newSession = true;
        if (realName != 0) {
            int visitorSwitch = visitorLoginData == null ? 0 : visitorLoginData.optInt("visitorSwitch", 0);
            if (fromGuest) {
                limited = true;
                callback.onVisitorLogin();
            } else if (visitorSwitch != 0) {
                callback.onGuestLoginRequest(visitorSwitch);
            } else if (realName == 1) {
                callback.onRealNameUnverified();
            } else {
                callback.onRealNameRequired();
            }
            return true;
        }
        AntiAddictRet notice = parseNotice(judgeLoginData.optJSONObject("instruction"));
        if (notice == null) {
            return false;
        }
        callback.onAntiAddictPass(notice);
        setResult(RESULT_LOGIN_LIMIT, notice);
        return true;
    }

    @Override
    public int getRemainingTime() {
        return remainingTime;
    }

    /**
     * The game carried out a notice: reported to the server with the play time the game gives.
     */
    @Override
    public void handleTimeLimit(AntiAddictRet ret, long inGameDuration) {
        showDialog = false;
        UserLoginRet login = UserApiFacade.getInstance().getLoginRecord();
        DurationReport report = new DurationReport();
        report.reportType = DurationReport.TYPE_EXECUTE;
        report.platform = UserApiFacade.getInstance().getLoginPlatform();
        report.openId = login == null ? "" : login.open_id;
        report.duration = inGameDuration;
        if (ret != null) {
            report.noticeType = ret.type;
            report.ruleFamily = ret.ruleFamily;
        }
        RequestManager.getInstance().addTask(new DurationReportTask(report, null));
    }

    @Override
    public boolean isAdult() {
        return adult;
    }

    @Override
    public boolean isLimited() {
        return limited;
    }

    /**
     * Starts the play timer for a signed-in user while YSDK_ANTIADDICTION_SWITCH is on.
     */
    @Override
    public void onGameStart() {
        if (YSDKCore.getInstance().getAntiAddictionSwitch() != 1) {
            Logger2.debug(TAG, "onGameStart: anti-addiction is off");
            return;
        }
        UserLoginRet login = UserApiFacade.getInstance().getLoginRecord();
        if (login == null || TextUtils.isEmpty(login.open_id)) {
            Logger2.debug(TAG, "onGameStart: not signed in");
            return;
        }
        timer.start(this, newSession);
        newSession = false;
    }

    @Override
    public void onGameStop() {
        timer.stop();
    }

    /**
     * The user has left: the play timer stops and the next start begins a new session.
     */
    @Override
    public void onLogout() {
        timer.stop();
        newSession = true;
        showDialog = false;
    }

    @Override
    public void onGuestLoginFailed() {
        Logger2.debug(TAG, "visitor login failed");
        limited = false;
    }

    @Override
    public void onRegisterWindowClose() {
        AntiRegisterWindowCloseListener listener = windowCloseListener;
        if (listener != null) {
            listener.onWindowClose();
        }
    }

    /**
     * Answers from the last login's rules: code 0 once a login was checked, msg whether the user
     * is registered under a real name.
     */
    @Override
    public void queryCertification(QueryCertificationCallback callback) {
        if (callback == null) {
            return;
        }
        int state = realName;
        if (state < 0) {
            callback.onQueryCertification(new CertificationRect(-1, "no login checked"));
        } else {
            callback.onQueryCertification(new CertificationRect(0, state == 0 ? "registered" : "not registered"));
        }
    }

    @Override
    public void resetState() {
        adult = false;
        limited = false;
        showDialog = false;
        remainingTime = -1;
        realName = -1;
    }

    @Override
    public void setPlayerId(String playerId) {
        this.playerId = playerId == null ? "" : playerId;
    }

    /**
     * The anti-addiction log switch (YSDKApi.setAntiAddictLogEnable).
     */
    @Override
    public void setRealNameFlag(boolean flag) {
        logEnabled = flag;
    }

    @Override
    public void setRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        windowCloseListener = listener;
    }

    /**
     * Hands a notice to the listeners on the main thread: RESULT_LOGIN_LIMIT as a login limit,
     * anything else as a time limit.
     */
    @Override
    public void setResult(final int kind, final AntiAddictRet ret) {
        if (ret == null) {
            return;
        }
        showDialog = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AntiAddictListener listener : listeners) {
                    try {
                        if (kind == RESULT_LOGIN_LIMIT) {
                            listener.onLoginLimitNotify(ret);
                        } else {
                            listener.onTimeLimitNotify(ret);
                        }
                    } catch (Exception e) {
                        Logger2.error(TAG, e);
                    }
                }
            }
        });
    }

    @Override
    public void setShowDialog(boolean show) {
        showDialog = show;
    }

    @Override
    public boolean shouldShowDialog() {
        return showDialog;
    }

    /**
     * A play-time report's answer: {"ret": 0, "remainTime": seconds, "instruction": a notice}.
     */
    @Override
    public void onReportResult(int ret, SafeJsonObject response) {
        if (logEnabled) {
            Logger2.error("anti", "anti once ret=" + ret + " player=" + playerId);
        }
        if (ret != 0 || response == null) {
            return;
        }
        remainingTime = response.optInt("remainTime", remainingTime);
        AntiAddictRet notice = parseNotice(response.optJSONObject("instruction"));
        if (notice != null) {
            setResult(RESULT_TIME_LIMIT, notice);
        }
    }

    private static AntiAddictRet parseNotice(JSONObject json) {
        if (json == null || json.optInt("type", 0) == 0) {
            return null;
        }
        AntiAddictRet ret = new AntiAddictRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.platform = UserApiFacade.getInstance().getLoginPlatform().val();
        ret.type = json.optInt("type", 0);
        ret.modal = json.optInt("modal", 0);
        ret.ruleFamily = json.optString("ruleFamily", "");
        ret.title = json.optString("title", "");
        ret.content = json.optString("content", "");
        ret.url = json.optString("url", "");
        ret.msg = ret.title;
        return ret;
    }
}
