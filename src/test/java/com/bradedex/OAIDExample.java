package com.bradedex;

import android.os.Handler;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reads the device's OAID through OAIDHelper, as an app's caller would, and prints it. The MSA
 * stand-in has one only when the run sets it:
 * mvn -q -o test -Dtest=OAIDExample -Dsurefire.failIfNoSpecifiedTests=false -Doaid=...
 */
@RunWith(RobolectricTestRunner.class)
public class OAIDExample {

    @Test
    public void readOaid() {
        final String[] oaid = {null};
        OAIDHelper.init(RuntimeEnvironment.getApplication());
        OAIDHelper.get(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                oaid[0] = (String) msg.obj;
                return true;
            }
        });
        System.out.println(oaid[0] == null ? "OAID: none (the device supports none)" : "OAID: " + oaid[0]);
    }
}
