// Stand-in for the qmsp OAID SDK's callback (not served by any registry).
package com.tencent.qmsp.oaid2;

public interface IVendorCallback {
    void onResult(boolean success, String msg, String oaid);
}
