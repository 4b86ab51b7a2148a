package com.tencent.ysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The QQ and WeChat apps' part in a sign-in (neither is installed here), and the game's listener,
 * which keeps what the game hears.
 */
public final class SignIns {

    private SignIns() {
    }

    /** The game's UserListener (set through YSDKApi) and a user-info listener. */
    public static final class Listener implements UserListener, UserRelationListener {
        public final List<UserLoginRet> logins = new CopyOnWriteArrayList<>();
        public final List<WakeupRet> wakeups = new CopyOnWriteArrayList<>();
        public final List<UserRelationRet> relations = new CopyOnWriteArrayList<>();

        public static Listener set() {
            Listener listener = new Listener();
            YSDKApi.setUserListener(listener);
            return listener;
        }

        /** The nth login result that the game heard (from 1), once it has heard it. */
        public UserLoginRet login(int n) throws InterruptedException {
            YsdkStarter.await(() -> logins.size() >= n);
            return logins.get(n - 1);
        }

        /** The nth user-info result (from 1), once it has come. */
        public UserRelationRet relation(int n) throws InterruptedException {
            YsdkStarter.await(() -> relations.size() >= n);
            return relations.get(n - 1);
        }

        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            logins.add(ret);
        }

        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            wakeups.add(ret);
        }

        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            relations.add(ret);
        }
    }

    /** QQ's answer to its sign-in (request code 11101), as the game's activity gets it. */
    public static void qqAnswers(String openId, String accessToken, String payToken) throws Exception {
        YSDKApi.onActivityResult(11101, Activity.RESULT_OK, qqAnswer(openId, accessToken, payToken));
    }

    /** The result data of QQ's answer: extra "response" holds its JSON. */
    public static Intent qqAnswer(String openId, String accessToken, String payToken) throws Exception {
        String answer = new JSONObject().put("openid", openId).put("access_token", accessToken)
                .put("pay_token", payToken).put("expires_in", 7776000).toString();
        return new Intent().putExtra("response", answer);
    }

    /**
     * The intent with which WeChat starts the app's WX entry activity to answer its sign-in
     * request: errCode 0 with the auth code, else WeChat's error (-2 the user cancelled).
     */
    public static Intent wechatAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.transaction = "YSDKAuthLogin";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.content = "weixin://sendresponse";
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity()
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
    }
}
