package com.tencent.ysdk.shell;

import static com.tencent.ysdk.shell.QqSignInTest.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.ysdk.CellularNetwork;
import com.tencent.ysdk.SignIns;
import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CellularNetwork.class)
public class PhoneSignInTest {
    private static final String LINE = "13912345678";

    @After
    public void noLine() {
        System.clearProperty("phone.line");
    }

    /** The device as one-tap needs it: the network permissions and a SIM whose line the gateway sees. */
    private static ConnectivityManager cellularDevice() {
        System.setProperty("phone.line", LINE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_WIFI_STATE",
                "android.permission.ACCESS_NETWORK_STATE", "android.permission.CHANGE_NETWORK_STATE");
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    static View view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtils2.findViewId(id));
    }

    /** A phone sign-in asked for; the dialog it shows once its way is found. */
    private static <T extends Dialog> T phoneLogin(Class<T> shown) throws InterruptedException {
        YSDKApi.login(ePlatform.Phone);
        YsdkStarter.await(() -> shown.isInstance(ShadowDialog.getLatestDialog()));
        return shown.cast(ShadowDialog.getLatestDialog());
    }

    /** The one-tap sign-in: the cellular network comes up, the number is shown, agreed and taken. */
    private static UserLoginRet oneTap(SignIns.Listener game) throws Exception {
        ConnectivityManager connectivity = cellularDevice();
        YSDKApi.login(ePlatform.Phone);
        YsdkStarter.await(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        shadowOf(connectivity).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(1));
        YsdkStarter.await(() -> ShadowDialog.getLatestDialog() instanceof PhoneAuthLoginDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("139****5678", ((TextView) view(dialog, "com_tencent_ysdk_mask_phone")).getText().toString());
        assertEquals("阅读并同意《中国移动认证服务条款》",
                ((TextView) view(dialog, "com_tencent_ysdk_hyperlinks_textview")).getText().toString());
        view(dialog, "com_tencent_ysdk_phone_auth_login").performClick();
        assertEquals("请阅读并同意相关条款", ShadowToast.getTextOfLatestToast());
        view(dialog, "com_tencent_ysdk_phone_login_checkbox").performClick();
        view(dialog, "com_tencent_ysdk_phone_auth_login").performClick();
        return game.login(1);
    }

    @Test
    public void oneTapSignsInWithTheCarriersNumberOnceTheAgreementIsTicked() throws Exception {
        YsdkStarter.start();
        SignIns.Listener game = SignIns.Listener.set();

        UserLoginRet ret = oneTap(game);

        assertEquals(0, ret.ret);
        assertEquals(ePlatform.Phone.val(), ret.platform);
        assertEquals("9", lastRequest("/phone/login").param("type"));
        assertEquals(ret.open_id, UserTableModel.getLatestUser().open_id);
        assertEquals(ret.getAccessToken(), UserTableModel.getLatestUser().getAccessToken());
        UserLoginRet record = new UserLoginRet();
        assertEquals(ePlatform.Phone.val(), YSDKApi.getLoginRecord(record));
        assertEquals(ret.open_id, record.open_id);
    }

    @Test
    public void withoutTheCellularNetworkTheSmsSignInTakesOver() throws Exception {
        YsdkStarter.start();
        SignIns.Listener game = SignIns.Listener.set();
        ConnectivityManager connectivity = cellularDevice();

        YSDKApi.login(ePlatform.Phone);
        YsdkStarter.await(() -> !shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        YsdkStarter.await(() -> ShadowDialog.getLatestDialog() instanceof SendPhoneSmsDialog);
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        assertTrue(game.logins.isEmpty());
    }

    @Test
    public void aStoredPhoneUserSignsInAgainAtTheNextStartUntilLogout() throws Exception {
        YsdkStarter.start();
        UserLoginRet ret = oneTap(SignIns.Listener.set());

        YsdkStarter.start();
        SignIns.Listener game = SignIns.Listener.set();
        UserLoginRet record = new UserLoginRet();
        assertEquals(ePlatform.Phone.val(), YSDKApi.getLoginRecord(record));
        assertEquals(ret.getAccessToken(), record.getAccessToken());
        YSDKApi.autoLogin();

        UserLoginRet again = game.login(1);
        assertEquals(0, again.ret);
        assertEquals(ret.open_id, again.open_id);
        assertEquals(ret.getAccessToken(), lastRequest("/phone/check_token").param("atk"));
        YSDKApi.logout();
        record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals(1, record.ret);
        assertEquals("", UserTableModel.getLatestUser().getAccessToken());
    }
}
