// Stand-in for the Midas billing SDK's request base: who pays (session), where (offer, zone) and
// how the pay page looks.
package com.tencent.midas.api.request;

public class APMidasBaseRequest {
    public String offerId = "";
    public String openId = "";
    public String openKey = "";
    public String sessionId = "";
    public String sessionType = "";
    public String zoneId = "";
    public String pf = "";
    public String pfKey = "";
    public String acctType = "";
    public String saveValue = "";
    public boolean isCanChange = true;
    public int resId;
    public byte[] resData;
    public int gameLogo;
    public String reserv = "";
    public String remark = "";
    public int mallType;
    public String h5Url = "";
    public MpInfo mpInfo = new MpInfo();
    public ExtendInfo extendInfo = new ExtendInfo();

    public void setPayChannel(String payChannel) {
        mpInfo.payChannel = payChannel;
    }

    public void setUnit(String unit) {
        extendInfo.unit = unit;
    }

    public void setShowNum(boolean showNum) {
        extendInfo.isShowNum = showNum;
    }

    public static class MpInfo {
        public String payChannel = "";
        public String discountType = "";
        public String discountUrl = "";
        public String drmInfo = "";
        public String discoutId = "";
        public String extras = "";
    }

    public static class ExtendInfo {
        public String unit = "";
        public boolean isShowNum = true;
        public boolean isShowListOtherNum = true;
    }
}
