package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Binder;
import android.os.Parcel;

import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SandboxPayManagerTest {
    /** The events that the app store got: the event id, then its parameters. */
    private final List<Object[]> events = new CopyOnWriteArrayList<Object[]>();
    /** What the app store answers to the next event. */
    private volatile Map<String, String> answer;
    private UserLoginRet login;

    /** The app store's PipeService, which the SDK binds in its sandbox. */
    @Before
    public void inTheAppStoresSandbox() throws Exception {
        Binder appStore = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                Map<String, String> params = new HashMap<String, String>();
                data.readMap(params, getClass().getClassLoader());
                reply.writeMap(answer);
                events.add(new Object[]{code, params});
                return true;
            }
        };
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.tencent.android.qqdownloader", "PipeService"), appStore);
        YsdkStarter.start("YSDK_SANDBOX_SWITCH", "true");
        login = PayModuleTest.signIn();
    }

    private void appStoreAnswers(String cmd, String response) {
        answer = new HashMap<String, String>();
        answer.put("callback_cmd", cmd);
        answer.put("APMidasResponse", response);
    }

    @Test
    public void aRechargeIsPaidThroughTheAppStore() throws Exception {
        appStoreAnswers("MidasPayCallBack", "{\"resultCode\":0,\"payState\":0,\"realSaveNum\":60,\"mAPPurchase\":{\"mSku\":\"60\"}}");

        YSDKApi.recharge("1", "60", false, new byte[]{1}, "order-14", PayModuleTest.LISTENER);

        PayRet ret = PayModuleTest.result();
        assertEquals(0, ret.ret);
        assertEquals(0, ret.payState);
        assertEquals(60, ret.realSaveNum);
        assertEquals("order-14", ret.ysdkExtInfo);
        assertEquals(256, events.get(0)[0]);
        Map<?, ?> event = (Map<?, ?>) events.get(0)[1];
        JSONObject request = new JSONObject(new String(Base64.getDecoder().decode((String) event.get("pay_request")), StandardCharsets.UTF_8));
        assertEquals("60", request.getString("saveValue"));
        assertEquals(login.open_id, request.getString("openId"));
        assertEquals(login.open_id, event.get("openid"));
        // the Midas key that the server sent encrypted, as SandboxPayConfig decrypted it
        byte[] md5 = MessageDigest.getInstance("MD5").digest(("1000000000" + login.open_id).getBytes(StandardCharsets.UTF_8));
        assertEquals(HexUtils2.bytesToHex(md5), SandboxHelper.getSandboxAppId());
    }

    @Test
    public void theAppStoresOtherAnswers() throws Exception {
        PayItem item = new PayItem();
        item.id = "g1";
        item.price = 10;
        appStoreAnswers("MidasPayNeedLogin", "");
        YSDKApi.buyGoods("1", item, "", new byte[]{1}, false, "meta", "order-15", PayModuleTest.LISTENER);
        PayRet ret = PayModuleTest.result();
        assertEquals(3100, ret.flag);
        assertEquals(4096, events.get(0)[0]);

        // an answer without its purchase is dropped, and the listener hears nothing
        appStoreAnswers("MidasPayCallBack", "{\"resultCode\":0,\"payState\":0}");
        YSDKApi.buyGoods("1", item, "", new byte[]{1}, false, "meta", "order-16", PayModuleTest.LISTENER);
        YsdkStarter.await(() -> events.size() == 2);
        Thread.sleep(300);
        YsdkStarter.await(() -> true);
        assertTrue(PayModuleTest.RESULTS.isEmpty());
    }
}
