package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.shell.framework.web.browser.BrowserView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class H5PayDialogTest {

    /** The H5 pay switch on, and QQ and WeChat on the device, as the H5 pay page needs. */
    @Before
    public void h5PayOn() throws Exception {
        YsdkStarter.start("YSDK_MIDAS_H5_PAY_SWITCH", "true");
        PayModuleTest.signIn();
        for (String app : new String[]{"com.tencent.mobileqq", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** The pay page that is showing, once it shows. */
    private static H5PayDialog page() throws Exception {
        YsdkStarter.await(() -> ShadowDialog.getLatestDialog() instanceof H5PayDialog && ShadowDialog.getLatestDialog().isShowing());
        return (H5PayDialog) ShadowDialog.getLatestDialog();
    }

    /** What the pay page's bridge broadcasts. */
    private static void pageSays(String type, String data) throws Exception {
        Intent intent = new Intent("com.tencent.ysdk.YSDK_H5_PAY_ACTION_RECEIVER");
        intent.putExtra("YSDK_H5_PAY_JSB_TYPE", type);
        intent.putExtra("YSDK_H5_PAY_JSB_DATA", data);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        YsdkStarter.await(() -> true);
    }

    @Test
    public void aRechargeShowsThePayPageUntilThePageIsClosed() throws Exception {
        YSDKApi.recharge("1", "60", false, new byte[]{1}, "order-11", PayModuleTest.LISTENER);

        Dialog dialog = page();
        ViewGroup container = dialog.findViewById(ResourceUtils2.findViewId("com_tencent_h5_pay_webview_container"));
        assertTrue(container.getChildAt(0) instanceof BrowserView);
        pageSays("com.tencent.ysdk.YSDK_H5_PAY_STATUS_TYPE", "ret=0");
        assertTrue(dialog.isShowing());
        assertTrue(PayModuleTest.RESULTS.isEmpty());

        pageSays("com.tencent.ysdk.YSDK_H5_PAY_STATUS_TYPE", "ret=1002");
        PayRet ret = PayModuleTest.result();
        assertEquals(1, ret.ret);
        assertEquals(1, ret.payState);
        assertEquals("pay page close", ret.msg);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thePayPagesSuccessAndTheBackKeyEndIt() throws Exception {
        YSDKApi.buyGoods("1", "goods-token-url", false, new byte[]{1}, "order-12", PayModuleTest.LISTENER);
        Dialog dialog = page();
        pageSays("com.tencent.ysdk.YSDK_H5_PAY_SUCC_TYPE", "");
        PayRet ret = PayModuleTest.result();
        assertEquals(0, ret.ret);
        assertEquals(0, ret.payState);
        assertFalse(dialog.isShowing());

        YSDKApi.recharge("1", "60", false, new byte[]{1}, "order-13", PayModuleTest.LISTENER);
        dialog = page();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ret = PayModuleTest.result();
        assertEquals(1, ret.payState);
        assertEquals("pay cancel", ret.msg);
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(PayModuleTest.RESULTS.isEmpty());
    }

    @Test
    public void aPayPageThatDoesntLoadWithinFiveSecondsEndsAsALoadFailure() throws Exception {
        YSDKApi.recharge("1", "60", false, new byte[]{1}, "order-14", PayModuleTest.LISTENER);
        Dialog dialog = page();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        PayRet ret = PayModuleTest.result();
        assertEquals(1, ret.ret);
        assertEquals(2, ret.payState);
        assertEquals("pay h5 load fail", ret.msg);
        assertFalse(dialog.isShowing());
    }
}
