package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.tencent.ysdk.SignIns;
import com.tencent.ysdk.YsdkStarter;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuestSignInTest {

    @Test
    public void aGuestIsStoredAndComesBackAtTheNextStartAfterLogout() throws Exception {
        YsdkStarter.start();
        SignIns.Listener game = SignIns.Listener.set();

        YSDKApi.login(ePlatform.Guest);

        UserLoginRet ret = game.login(1);
        assertEquals(0, ret.ret);
        assertEquals(ePlatform.Guest.val(), ret.platform);
        UserLoginRet record = new UserLoginRet();
        assertEquals(ePlatform.Guest.val(), YSDKApi.getLoginRecord(record));
        assertEquals(ret.getAccessToken(), record.getAccessToken());
        YSDKApi.logout();
        record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals(3100, record.flag);

        YsdkStarter.start();
        game = SignIns.Listener.set();
        YSDKApi.login(ePlatform.Guest);
        UserLoginRet again = game.login(1);
        assertEquals(0, again.ret);
        assertEquals(ret.open_id, again.open_id);
        assertNotEquals(ret.getAccessToken(), again.getAccessToken());
    }
}
