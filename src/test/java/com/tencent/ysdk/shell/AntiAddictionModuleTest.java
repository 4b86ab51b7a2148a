package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    /** The play-time reports that the server got. */
    private static List<ChannelServer.Request> reports() {
        List<ChannelServer.Request> reports = new ArrayList<ChannelServer.Request>();
        for (ChannelServer.Request request : server.requests) {
            if (request.path.equals("/antiaddiction/report")) {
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
        ChannelServer.Request report = reports().get(0);
        assertEquals("12", report.param("report_type"));
        assertEquals("1", report.param("session_flag"));
        assertEquals("6A6A6A6A6A6A6A6A6A6A6A6A6A6A6A6A", report.param("openid"));

        YSDKApi.reportAntiAddictExecute(notice, 120);
        YsdkStarter.await(() -> reports().size() == 2);
        ChannelServer.Request executed = reports().get(1);
        assertEquals("13", executed.param("report_type"));
        assertEquals("2", executed.param("notice_type"));
        assertEquals("play_time", executed.param("rule_family"));
        assertEquals("120", executed.param("duration"));
    }

    @Test
    public void thePlayTimerRunsForASignedInPlayerWhileTheSwitchIsOn() throws Exception {
        YsdkStarter.start("YSDK_ANTIADDICTION_SWITCH", "true");
        server = YsdkStarter.server();
        server.requests.clear();
        YSDKApi.setAntiAddictListener(listener);
        YSDKApi.setAntiAddictGameStart();
        PayModuleTest.signIn();
        YSDKApi.setAntiAddictGameStart();
        YsdkStarter.await(() -> reports().size() == 1);
        // time is left: the server tells how much, and no notice comes
        YsdkStarter.await(() -> AntiAddictFacade.getInstance().getRemainingTime() > 5000);
        YSDKApi.setAntiAddictGameEnd();
        YsdkStarter.await(() -> reports().size() == 2);
        assertTrue(timeLimits.isEmpty());

        YsdkStarter.start();
        PayModuleTest.signIn();
        YSDKApi.setAntiAddictGameStart();
        Thread.sleep(300);
        YsdkStarter.await(() -> true);
        assertEquals(2, reports().size());
    }
}
