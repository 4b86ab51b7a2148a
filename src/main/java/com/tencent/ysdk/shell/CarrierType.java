/*
 * Maps carrier codes to fixed display data: each constant holds a label plus the name and address
 * of that carrier's authentication agreement, and fromCode turns a numeric code into a constant.
 * The int passed to the constructor is not stored, so the code-to-constant mapping exists only in
 * fromCode's switch.
 */
package com.tencent.ysdk.shell;

/**
 * 运营商类型枚举
 */
public enum CarrierType {
    /**
     * 默认
     */
    DEFAULT_TYPE(0, "默认", "默认",""),
    /**
     * 中国移动
     */
    CN_MOBILE_TYPE(1, "中国移动", "《中国移动认证服务条款》","https://wap.cmpassport.com/resources/html/contract.html"),
    /**
     * 联通统一认证
     */
    CN_UNICOM_TYPE(2, "联通统一认证","《联通统一认证服务条款》","https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true"),
    /**
     * 天翼账号
     */
    CN_TELECOM_TYPE(3, "天翼账号","《天翼账号提供认证服务与隐私协议》","https://e.189.cn/sdk/agreement/show.do?order=2&type=main&appKey=&hidetop=true&returnUrl=");

    String label;
    String agreementName;

    String agreementUrl;
    CarrierType(int value, String label,String agreementName,String agreementUrl) {
        this.label = label;
        this.agreementName = agreementName;
        this.agreementUrl = agreementUrl;
    }

    /**
     * Codes outside 1 to 3, including negatives, fall back to DEFAULT_TYPE, whose agreement name
     * is a placeholder and whose address is empty.
     */
    public  static CarrierType fromCode(int code) {
        switch (code){
            case 1: return CN_MOBILE_TYPE;
            case 2: return CN_UNICOM_TYPE;
            case 3: return CN_TELECOM_TYPE;
            case 0:
           default:
               return DEFAULT_TYPE;
        }
    }

    public String getAgreementName() {
        return agreementName;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }
}
