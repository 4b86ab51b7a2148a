package com.tencent.ysdk.module.pay;

/**
 * The game's pay result callback.
 */
public interface PayListener {
    void OnPayNotify(PayRet ret);
}
