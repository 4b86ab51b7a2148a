package com.tencent.ysdk.framework.common;

public class KVPair {
    public String key = "";
    public String value = "";
}
