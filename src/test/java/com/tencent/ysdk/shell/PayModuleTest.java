package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {
    /** The results that the game's pay listener hears. */
    static final List<PayRet> RESULTS = new CopyOnWriteArrayList<PayRet>();
    static final PayListener LISTENER = RESULTS::add;

    /** Signs in as a guest, as the game does, and returns the login record. */
    static UserLoginRet signIn() throws Exception {
        YSDKApi.login(ePlatform.Guest);
        UserLoginRet ret = new UserLoginRet();
        YsdkStarter.await(() -> YSDKApi.getLoginRecord(ret) == ePlatform.Guest.val() && ret.ret == 0);
        RESULTS.clear();
        return ret;
    }

    /** The next result that the listener hears. */
    static PayRet result() throws Exception {
        YsdkStarter.await(() -> !RESULTS.isEmpty());
        return RESULTS.remove(0);
    }

    @After
    public void unpaid() {
        APMidasPayAPI.setBiller(null);
    }

    @Test
    public void aRechargeEndsUnpaidInTheListener() throws Exception {
        YsdkStarter.start();
        signIn();

        YSDKApi.recharge("1", "60", false, new byte[]{1}, "order-7", LISTENER);

        PayRet ret = result();
        assertEquals(1, ret.ret);
        assertEquals(4001, ret.flag);
        assertEquals(1, ret.payState);
        assertEquals(ePlatform.Guest.val(), ret.platform);
        assertEquals("order-7", ret.ysdkExtInfo);
    }

    @Test
    public void goodsWithTheSdksOrderEndPaidWhenTheTestPays() throws Exception {
        YsdkStarter.start();
        signIn();
        APMidasPayAPI.setBiller(request -> {
            APMidasResponse response = new APMidasResponse();
            boolean signed = ((APMidasGoodsRequest) request).prodcutId.matches(".*payitem=g1\\*10\\*2.*")
                    && ((APMidasGoodsRequest) request).tokenType == 3;
            response.setResultCode(signed ? 0 : 3);
            response.setPayState(signed ? 0 : 2);
            return response;
        });
        PayItem item = new PayItem();
        item.id = "g1";
        item.name = "Gold";
        item.desc = "A bag of gold";
        item.price = 10;
        item.num = 2;

        YSDKApi.buyGoods("1", item, "midas-key", new byte[]{1}, false, "meta", "order-8", LISTENER);

        PayRet ret = result();
        assertEquals(0, ret.ret);
        assertEquals(0, ret.flag);
        assertEquals(0, ret.payState);
        assertEquals("order-8", ret.ysdkExtInfo);
    }

    @Test
    public void payFailsWithoutSignInAndForABadOrder() throws Exception {
        YsdkStarter.start();

        YSDKApi.recharge("1", "60", false, new byte[]{1}, "order-9", LISTENER);
        PayRet ret = result();
        assertEquals(103119, ret.flag);
        assertEquals(-1, ret.payState);

        signIn();
        YSDKApi.buyGoods("1", "", false, new byte[]{1}, "order-10", LISTENER);
        ret = result();
        assertEquals(4002, ret.flag);
        assertEquals(2, ret.payState);
        assertTrue(ret.msg.endsWith(";code:3"));
    }
}
