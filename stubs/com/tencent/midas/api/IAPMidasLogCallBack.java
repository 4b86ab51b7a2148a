// Stand-in for the Midas billing SDK's log callback: receives the SDK's log lines.
package com.tencent.midas.api;

public interface IAPMidasLogCallBack {
    void onLog(int level, String tag, String msg);
}
