package com.tencent.ysdk.shell.framework.web.jsbridge;

import static com.tencent.ysdk.YsdkStarter.await;
import static com.tencent.ysdk.YsdkStarter.lastLoaded;
import static org.junit.Assert.assertTrue;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.shell.framework.web.browser.BrowserManager;
import com.tencent.ysdk.shell.framework.web.browser.BrowserView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserJsBridgeProxyTest {

    /** Opens a page in the SDK's browser, as the floating menu does, and returns its web view. */
    private static WebView openPage() throws Exception {
        BrowserManager.getOrCreate(8, YSDKCore.getInstance().getPluginContext(), 0, 0)
                .loadUrl(YSDKCore.getInstance().getServerDomain() + "/game.html");
        await(() -> YsdkStarter.shown(BrowserView.class) != null);
        return YsdkStarter.shown(BrowserView.class).webView;
    }

    @Test
    public void aPagesRechargeGoesThroughYSDKApiAndItsResultBackToThePage() throws Exception {
        YsdkStarter.start("YSDK_H5GAME_SWITCH", "true");
        WebView page = openPage();

        YsdkStarter.openLink(page, "jsb://recharge/8/onPay?zoneid=1&save_value=60");

        await(() -> lastLoaded(page).startsWith("javascript:window.onPay"));
        // nobody signed in: the pay module's answer
        assertTrue(lastLoaded(page), lastLoaded(page).contains("\"flag\":103119")
                && lastLoaded(page).contains("\"seqid\":8,\"method\":\"recharge\""));
    }

    @Test
    public void aCallThatTheBridgeDoesNotKnowIsAnsweredWithAnError() throws Exception {
        YsdkStarter.start();
        WebView page = openPage();

        YsdkStarter.openLink(page, "jsb://noSuchCall/4/onAnswer");

        await(() -> lastLoaded(page).startsWith("javascript:window.onAnswer"));
        assertTrue(lastLoaded(page), lastLoaded(page).contains("\"result\":-3"));
    }
}
