package com.tencent.ysdk.shell;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One queued CGI report: the string values of its bundle.
 */
public class CgiReportEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    public final HashMap<String, String> params = new HashMap<String, String>();

    public CgiReportEntry(Bundle bundle) {
        for (String key : bundle.keySet()) {
            params.put(key, bundle.getString(key));
        }
    }
}
