package com.tencent.ysdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.shell.ConfigManager;
import com.tencent.ysdk.shell.ModuleManager;
import com.tencent.ysdk.shell.StatFacade;
import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.standin.ChannelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YSDKApiTest {

    /** The last cloud-settings pull that the server stand-in got. */
    public static ChannelServer.Request lastPull() throws Exception {
        ChannelServer.Request pull = null;
        for (ChannelServer.Request request : YsdkStarter.server().requests) {
            if (request.path.equals("/config/pull_switch")) {
                pull = request;
            }
        }
        return pull;
    }

    @Test
    public void initLoadsTheDefaultModulesAndKeepsTheCloudSettings() throws Exception {
        YsdkStarter.start();

        assertTrue(YSDKCore.getInstance().isInitialized());
        Field modules = ModuleManager.class.getDeclaredField("modules");
        modules.setAccessible(true);
        assertTrue(((Map<?, ?>) modules.get(ModuleManager.getInstance())).keySet().containsAll(Arrays.asList("stat",
                "msgBox", "user_qq", "user_wx", "user_guest", "user", "user_phone", "user_free_login", "pay",
                "immersiveIcon", "h5game", "icon")));
        assertEquals("POST", lastPull().method);
        assertEquals("1000000000", lastPull().param("appid"));
        assertEquals("0", lastPull().param("scene"));
        assertTrue(ConfigManager.getInstance().isSwitchOn());
        // the answer starts Hades, whose native library isn't here
        assertTrue(YsdkStarter.logged("YSDK_DOCTOR", "libhadeslib"));
    }

    @Test
    public void aStatEventReachesBeacon() throws Exception {
        YsdkStarter.start();

        StatFacade.getInstance().reportEvent("YSDK_Test_Level", Collections.singletonMap("level", "3"), true);

        assertTrue(YsdkStarter.logged("Beacon", "1000000000 YSDK_Test_Level user= {level=3}"));
    }

    @Test
    public void aCrashIsKeptWithTheGamesMessage() throws Exception {
        YsdkStarter.start();
        YSDKApi.setBuglyListener(new BuglyListener() {
            @Override
            public String OnCrashExtMessageNotify() {
                return "level 3";
            }

            @Override
            public byte[] OnCrashExtDataNotify() {
                return new byte[4];
            }
        });

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        File[] crashes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bugly").listFiles();
        String crash = new String(Files.readAllBytes(crashes[0].toPath()), "UTF-8");
        assertTrue(crash, crash.contains("extmsg=level 3") && crash.contains("extraData=4 bytes")
                && crash.contains("IllegalStateException: boom"));
    }
}
