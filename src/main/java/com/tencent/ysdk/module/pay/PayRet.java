package com.tencent.ysdk.module.pay;

import com.tencent.ysdk.framework.common.BaseRet;

/**
 * A pay result. With ret 0, payState tells the outcome: 0 paid, 1 cancelled, 2 failed, -1
 * unknown. Otherwise flag holds the error, e.g. 4001 cancelled, 4002 bad parameters, 3100 login
 * expired. ysdkExtInfo is the game's own data handed back unchanged.
 */
public class PayRet extends BaseRet {
    public int payChannel;
    public int payState = -1;
    public int provideState;
    public int realSaveNum;
    public String extendInfo = "";
    public String payReserve1 = "";
    public String payReserve2 = "";
    public String payReserve3 = "";
    public String ysdkExtInfo = "";

    @Override
    public String toString() {
        return "PayRet : \n" + super.toString() + "platform : " + platform + "\npayChannel : " + payChannel
                + "\npayState : " + payState + "\nprovideState : " + provideState + "\nrealSaveNum : " + realSaveNum
                + "\nextendInfo : " + extendInfo + "\nysdkExtInfo : " + ysdkExtInfo + "\n";
    }
}
