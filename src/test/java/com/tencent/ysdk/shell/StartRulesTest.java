package com.tencent.ysdk.shell;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.shell.framework.YSDKCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    @Test
    public void aModuleWithoutItsAppIdIsLeftOutAndTheRestStart() throws Exception {
        YsdkStarter.start("QQ_APP_ID", "");

        assertTrue(YSDKCore.getInstance().isInitialized());
        assertNull(ModuleManager.getInstance().getModule("user_qq"));
        assertNotNull(ModuleManager.getInstance().getModule("user_wx"));
        assertNotNull(ModuleManager.getInstance().getModule("user"));
    }

    @Test
    public void aSwitchedOffStatModuleSendsNothing() throws Exception {
        YsdkStarter.start("YSDK_BEACON_SWITCH", "false");

        StatFacade.getInstance().reportEvent("YSDK_Test_Level", Collections.singletonMap("level", "3"), true);

        assertNotNull(ModuleManager.getInstance().getModule("stat"));
        assertFalse(YsdkStarter.logged("Beacon", "YSDK_Test_Level"));
    }

    @Test
    public void aBadServerAddressFailsThePullButNotTheStart() throws Exception {
        YsdkStarter.start("YSDK_URL", "127.0.0.1:18765");

        assertTrue(YSDKCore.getInstance().isInitialized());
        assertTrue(YsdkStarter.logged("YSDK_REQUEST", "bad url 127.0.0.1:18765/config/pull_switch"));
        assertTrue(YsdkStarter.logged("YSDK_REPORT", "YSDK_Switch_Receive -1"));
        assertFalse(ConfigManager.getInstance().isSwitchOn());
    }

    @Test
    public void aTestServerRunsTheSelfChecks() throws Exception {
        YsdkStarter.start("YSDK_URL", "http://127.0.0.1:18765/test");

        assertTrue(YSDKCore.getInstance().isDebugMode());
        assertTrue(YsdkStarter.logged("YSDK_CHECK", "the YSDK_URL config is bad"));
        assertFalse(YsdkStarter.logged("YSDK_CHECK", "Missing Android Permission"));
    }
}
