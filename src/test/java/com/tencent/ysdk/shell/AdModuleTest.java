package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;

import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdModuleTest {

    /** The banner's window: its picture, and "关闭". */
    static ViewGroup banner() {
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (IconTest.texts(view).equals(List.of("关闭"))) {
                return (ViewGroup) view;
            }
        }
        return null;
    }

    @Test
    public void theBannerLoadedAtStartShowsAfterSignInAndCloses() throws Exception {
        YsdkStarter.start();
        // the banner shows at the next sign-in once its answer is in
        YsdkStarter.await(() -> UserApiFacade.getInnerListeners().stream()
                .anyMatch(listener -> listener.getClass().getEnclosingClass() == AdModule.class));
        assertEquals("1000000000", IconTest.request("/ad/banner").param("appid"));

        YSDKApi.login(ePlatform.Guest);
        YsdkStarter.await(() -> banner() != null);

        ViewGroup banner = banner();
        assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());
        assertEquals(600, ((ImageView) banner.getChildAt(0)).getDrawable().getIntrinsicWidth());
        assertTrue(YsdkStarter.logged("YSDK_REPORT", "YSDK_AD_SHOW_AD"));
        banner.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, banner());
    }
}
