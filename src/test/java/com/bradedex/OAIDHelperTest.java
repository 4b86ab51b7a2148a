package com.bradedex;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OAIDHelperTest {

    @After
    public void tearDown() {
        System.clearProperty("oaid");
    }

    @Test
    public void readsTheDevicesOaidAndNothingWhenUnsupported() {
        final List<Object> oaids = new ArrayList<>();
        OAIDHelper.init(RuntimeEnvironment.getApplication());
        android.os.Handler.Callback callback = new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                oaids.add(msg.obj);
                return true;
            }
        };
        OAIDHelper.get(callback);
        assertEquals(0, oaids.size());

        System.setProperty("oaid", "0c9e6f1b-oaid");
        OAIDHelper.get(callback);
        assertEquals("[0c9e6f1b-oaid]", oaids.toString());
    }
}
