package com.tencent.ysdk;

import android.net.Network;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * The device's cellular network (a Robolectric shadow of Network), whose connections Robolectric's
 * Network can't open: here they go over this machine's network.
 */
@Implements(Network.class)
public class CellularNetwork extends ShadowNetwork {

    @Implementation
    protected URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
