package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.tencent.ysdk.YsdkStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WakeUpManagerTest {

    @Test
    public void theInstalledAppStoreIsWokenAtStartAsOftenAsTheSettingsAllow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.tencent.android.qqdownloader";
        store.versionCode = 8000;
        shadowOf(app.getPackageManager()).installPackage(store);

        YsdkStarter.start("YSDK_WAKE_SWITCH", "1", "YSDK_WAKE_TIMES", "1", "YSDK_WAKE_YYB_MIN_VER", "7000");
        YsdkStarter.await(() -> YsdkStarter.logged("YSDK WakeUp", "woken"));
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(EventManager.getServiceConnection()));
        assertEquals(1, SharedPrefs.getValue("KEY_LAST_WAKE_COUNT", 0));

        // once a day allowed: the next start leaves it
        YsdkStarter.start("YSDK_WAKE_SWITCH", "1", "YSDK_WAKE_TIMES", "1", "YSDK_WAKE_YYB_MIN_VER", "7000");
        assertEquals(1, SharedPrefs.getValue("KEY_LAST_WAKE_COUNT", 0));
    }
}
