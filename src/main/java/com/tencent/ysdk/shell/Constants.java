package com.tencent.ysdk.shell;

/**
 * Names shared by the SDK's views.
 */
public class Constants {
    public static final String TAG = "YSDK";
}
