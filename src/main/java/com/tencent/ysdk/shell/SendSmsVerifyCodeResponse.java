/*
 * Parses the server reply to an SMS verification-code request. After the common fields, it reads
 * smsSeq and the nested data object only when ret is 0. A missing data object, or a non-zero inner
 * code, is turned into a failure by setting ret to 1 plus a flag and a message.
 */
package com.tencent.ysdk.shell;

import org.json.JSONObject;

public class SendSmsVerifyCodeResponse extends BaseResponse {
    private int code;
    private String messageId;
    private String smsSeq;
    private String session;
    private int feeNum;

    public String getMessageId() {
        return messageId;
    }

    public String getSmsSeq() {
        return smsSeq;
    }

    @Override
    public void onResponse(SafeJsonObject o) {
        super.parseCommon(o);
        if (ret == 0) {
            // smsSeq comes from the top-level object; the other fields come from the nested data.
            smsSeq = o.optString("smsSeq");
            parseResponseData(o);
        }
    }

    public int getCode() {
        return code;
    }

    private String smsMsg;

    @Override
    public String toString() {
        return "SendSmsVerifyCodeResponse{" +
                "code=" + code +
                ", messageid='" + messageId + '\'' +
                ", smsSeq='" + smsSeq + '\'' +
                ", session='" + session + '\'' +
                ", feeNum=" + feeNum +
                ", smsMsg='" + smsMsg + '\'' +
                ", ret=" + ret +
                ", flag=" + flag +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Inner fields are read with opt methods, so missing keys become 0 or "". For example, data
     * {code: -14} gives ret 1 and flag 104012, code 3 gives flag 104007, no data gives flag
     * 104006, and code 0 leaves ret at 0.
     */
    private void parseResponseData(SafeJsonObject o) {
        JSONObject data = o.optJSONObject("data");
        if (data == null) {
            ret = 1;
            flag = 104006;
            msg = "get sms code return empty";
        } else {
            code = data.optInt("code");
            messageId = data.optString("messageid");
            smsMsg = data.optString("msg");
            session = data.optString("session");
            feeNum = data.optInt("fee_num");

            if (code != 0) {
                ret = 1;
                if (code == -14) {
                    flag = 104012;
                } else {
                    flag = 104007;
                }

                msg = "get sms fail";
            }
        }
    }
}
