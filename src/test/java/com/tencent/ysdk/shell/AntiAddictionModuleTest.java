package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tencent.ysdk.SignIns;
import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.standin.ChannelServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionModuleTest {
    private static ChannelServer server;
    private final List<AntiAddictRet> loginLimits = new CopyOnWriteArrayList<AntiAddictRet>();
    private final List<AntiAddictRet> timeLimits = new CopyOnWriteArrayList<AntiAddictRet>();

    private final AntiAddictListener listener = new AntiAddictListener() {
        @Override
        public void onLoginLimitNotify(AntiAddictRet ret) {
            loginLimits.add(ret);
        }

        @Override
        public void onTimeLimitNotify(AntiAddictRet ret) {
            timeLimits.add(ret);
        }
    };

    /** The anti-addiction reports that the server got: all of them, or those of one report_type. */
    private static List<ChannelServer.Request> reports(String... type) {
        List<ChannelServer.Request> reports = new ArrayList<ChannelServer.Request>();
        for (ChannelServer.Request request : server.requests) {
            if (request.path.equals("/antiaddiction/report")
                    && (type.length == 0 || type[0].equals(request.param("report_type")))) {
                reports.add(request);
            }
        }
        return reports;
    }

    @After
    public void noLimit() {
        System.clearProperty("ysdk.play_limit");
    }

    @Test
    public void theServersLimitsReachTheListener() throws Exception {
        System.setProperty("ysdk.play_limit", "0");
        YsdkStarter.start("YSDK_ANTIADDICTION_SWITCH", "true");
        server = YsdkStarter.server();
        server.requests.clear();
        YSDKApi.setAntiAddictListener(listener);
        SignIns.Listener game = SignIns.Listener.set();

        SignIns.qqAnswers("6A6A6A6A6A6A6A6A6A6A6A6A6A6A6A6A", "qq-access", "qq-pay");
        assertEquals(0, game.login(1).ret);
        YsdkStarter.await(() -> !loginLimits.isEmpty());
        assertEquals(2, loginLimits.get(0).type);

        assertTrue(YSDKApi.setAntiAddictGameStart());
        YsdkStarter.await(() -> !timeLimits.isEmpty());
        AntiAddictRet notice = timeLimits.get(0);
        assertEquals(2, notice.type);
        assertEquals("play_time", notice.ruleFamily);
        ChannelServer.Request report = reports("12").get(0);
        assertEquals("1", report.param("session_flag"));
        assertEquals("6A6A6A6A6A6A6A6A6A6A6A6A6A6A6A6A", report.param("openid"));

        // the app's listener shows the login notice and reports it carried out; then the game this one
        YsdkStarter.await(() -> reports("13").size() == 1);
        YSDKApi.reportAntiAddictExecute(notice, 120);
        YsdkStarter.await(() -> reports("13").size() == 2);
        ChannelServer.Request executed = reports("13").get(1);
        assertEquals("2", executed.param("notice_type"));
        assertEquals("play_time", executed.param("rule_family"));
        assertEquals("120", executed.param("duration"));
    }

    @Test
    public void thePlayTimerRunsForASignedInPlayerWhileTheSwitchIsOn() throws Exception {
        Activity game = YsdkStarter.start("YSDK_ANTIADDICTION_SWITCH", "true");
        server = YsdkStarter.server();
        server.requests.clear();
        YSDKApi.setAntiAddictListener(listener);
        YSDKApi.setAntiAddictGameStart();
        // the app starts the timer on sign-in and ends it when the game's activity pauses
        PayModuleTest.signIn();
        YsdkStarter.await(() -> reports().size() == 1);
        // time is left: the server tells how much, and no notice comes
        YsdkStarter.await(() -> AntiAddictFacade.getInstance().getRemainingTime() > 5000);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        YsdkStarter.await(() -> reports().size() == 2);
        assertTrue(timeLimits.isEmpty());

        YsdkStarter.start();
        PayModuleTest.signIn();
        YsdkStarter.await(() -> YsdkStarter.logged("AntiAddiction", "anti-addiction is off"));
        assertEquals(2, reports().size());
    }
}
