// Stand-in for the Midas billing SDK's pay callback: the outcome of launchPay, or a request to
// sign in again.
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
    void MidasPayCallBack(APMidasResponse response);

    void MidasPayNeedLogin();
}
