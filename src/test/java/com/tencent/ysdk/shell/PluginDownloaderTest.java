package com.tencent.ysdk.shell;

import static com.tencent.ysdk.shell.QqSignInTest.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.standin.ChannelServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class PluginDownloaderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File apk = new File(context.getFilesDir(), "ysdk_plugin/1/apk/base.apk");

    @Test
    public void theHotUpdateDownloadsThePluginChecksItsMd5AndTakesItOn() throws Exception {
        YsdkStarter.start();
        // the download waits up to the rule's max_download_delay (1 s): the clock goes on until it starts
        YsdkStarter.awaitWhileTimePasses(() -> YsdkStarter.logged("YSDK_PLUGIN", "download http"));
        YsdkStarter.awaitWhileTimePasses(() -> PluginManager.getInstance().getLoadedPluginVersion() == 1);

        ChannelServer.Request pull = lastRequest("/config/pull_new_config");
        assertEquals("1", pull.param("host_version"));
        assertEquals("0", pull.param("plugin_version"));
        SharedPreferences record = context.getSharedPreferences("sp_download_plugin", Context.MODE_PRIVATE);
        assertEquals(1, record.getInt("plugin_version", 0));
        assertEquals(apk.getPath(), record.getString("file_path", ""));
        assertTrue(record.getString("plugin_md5", "").equalsIgnoreCase(Md5Util.fileMd5(apk)));
    }

    @Test
    public void aStartAfterThePluginWasTakenOnSendsItsVersionInTheHotUpdatePull() throws Exception {
        YsdkStarter.start();
        YsdkStarter.awaitWhileTimePasses(() -> PluginManager.getInstance().getLoadedPluginVersion() == 1);
        List<ChannelServer.Request> requests = YsdkStarter.server().requests;
        requests.clear();

        YsdkStarter.start();
        YsdkStarter.await(() -> requests.stream().anyMatch(r -> r.path.equals("/config/pull_new_config")));
        assertEquals("1", lastRequest("/config/pull_new_config").param("plugin_version"));
        assertEquals(1, PluginManager.getInstance().getLoadedPluginVersion());
    }

    @Test
    public void aPluginWhoseMd5DiffersIsDeletedAndNotRecorded() throws Exception {
        YsdkStarter.start("YSDK_HOT_UPDATE_SWITCH", "false");
        String url = YsdkStarter.server().port() + "/plugin/base.apk?version=1";
        PluginDownloader.getInstance().startDownload(context, PluginConfig.fromJson(new JSONObject()
                .put("plugin_version", 1).put("download_url", "http://127.0.0.1:" + url)
                .put("plugin_md5", "00000000000000000000000000000000").put("max_host_version", 1)
                .put("min_host_version", 1).put("download_switch", 1)));

        YsdkStarter.await(() -> YsdkStarter.logged("YSDK_PLUGIN", "onErr"));
        assertFalse(apk.exists());
        assertNull(PluginDownloader.readLocalFileInfo(context));
        assertEquals(0, PluginManager.getInstance().getLoadedPluginVersion());
    }
}
