// Stand-in for the Hades security library's report callback (its native library isn't here).
package com.tencent.ysdk.hadeslib;

public interface HadesListener {
    void doReport(String retDetail, String fullUrl);
}
