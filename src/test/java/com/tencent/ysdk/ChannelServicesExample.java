package com.tencent.ysdk;

import static com.tencent.ysdk.YsdkStarter.await;
import static com.tencent.ysdk.YsdkStarter.awaitWhileTimePasses;
import static com.tencent.ysdk.YsdkStarter.shown;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.shell.HttpDnsResolver;
import com.tencent.ysdk.shell.IpInfo;
import com.tencent.ysdk.shell.ResourceUtils2;
import com.tencent.ysdk.shell.SharePanelView;
import com.tencent.ysdk.shell.framework.web.browser.BrowserView;
import com.tencent.ysdk.standin.ChannelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * Plays the game's side of the channel SDK's services that no code in the app calls: it starts the
 * SDK as the app does (the hot update and the plugin download follow), resolves a host through
 * HTTP DNS, then captures a screenshot through ShareApi and taps a channel on the share panel
 * (the forum's page is then played by following its "Post" link), printing each result:
 * mvn -q -o test -Dtest=ChannelServicesExample -Dsurefire.failIfNoSpecifiedTests=false -Dshare=bbs -Ddomain=localhost
 * -Dshare is the panel's channel: bbs, wx (the default), wx_time_line, qq or qzone.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelServicesExample {

    @Test
    public void run() throws Exception {
        YsdkStarter.start();
        // the download waits up to the rule's max_download_delay (1 s): the clock goes on until it is taken on
        awaitWhileTimePasses(() -> PluginManager.getInstance().getLoadedPluginVersion() > 0);
        for (ChannelServer.Request request : YsdkStarter.server().requests) {
            if (request.path.equals("/config/pull_new_config")) {
                System.out.println("hot update: " + request.method + " " + request.path + " host_version="
                        + request.param("host_version") + " plugin_version=" + request.param("plugin_version"));
            }
        }
        System.out.println("plugin " + PluginManager.getInstance().getLoadedPluginVersion()
                + " downloaded, MD5 checked and taken on");

        String domain = System.getProperty("domain", "localhost");
        IpInfo ips = new HttpDnsResolver().getIpList(domain);
        System.out.println("HTTP DNS " + domain + ": " + (ips == null ? "no answer" : ips.getIps()));

        final List<String> results = new ArrayList<String>();
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet ret) {
                results.add("ShareCallBack.onSuccess " + ret);
            }

            @Override
            public void onError(ShareRet ret) {
                results.add("ShareCallBack.onError " + ret);
            }

            @Override
            public void onCancel(ShareRet ret) {
                results.add("ShareCallBack.onCancel " + ret);
            }
        });
        YSDKApi.setScreenCapturer(() -> {
            Bitmap screen = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
            screen.eraseColor(Color.rgb(40, 90, 160));
            return screen;
        });
        ShareApi.getInstance().captureScreen();
        await(() -> shown(SharePanelView.class) != null);
        ViewGroup channels = shown(SharePanelView.class).findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_container"));
        List<CharSequence> names = new ArrayList<CharSequence>();
        for (int i = 0; i < channels.getChildCount(); i++) {
            names.add(((TextView) channels.getChildAt(i)).getText());
        }
        System.out.println("share panel " + names);
        TextView channel = shown(SharePanelView.class).findViewById(
                ResourceUtils2.findViewId("com_tencent_ysdk_" + System.getProperty("share", "wx")));
        System.out.println("tap \"" + channel.getText() + "\"");
        channel.performClick();

        await(() -> !results.isEmpty() || shown(BrowserView.class) != null);
        if (results.isEmpty()) {
            BrowserView forum = shown(BrowserView.class);
            String page = YsdkStarter.lastLoaded(forum.webView);
            System.out.println("forum page " + page);
            String html;
            try (InputStream in = new URL(page).openStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Matcher post = Pattern.compile("href=\"(jsb://[^\"]+)\">Post").matcher(html);
            post.find();
            String link = post.group(1).replace("&amp;", "&");
            System.out.println("the page posts: " + link);
            YsdkStarter.openLink(forum.webView, link);
            await(() -> !results.isEmpty());
        }
        System.out.println(results.get(0));
    }
}
