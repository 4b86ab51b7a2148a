package com.tencent.ysdk.shell;

/**
 * The answer to an SMS code check: {"ret": 0, "ticket": what the sign-in request then carries}.
 */
public class VerifyResponse extends BaseResponse {
    private String ticket = "";

    @Override
    public void onResponse(SafeJsonObject response) {
        parseBase(response);
        if (ret == 0) {
            ticket = response.optString("ticket");
        }
    }

    public String getTicket() {
        return ticket;
    }

    @Override
    public String toString() {
        return "VerifyResponse{" + super.toString() + ", ticket=" + ticket + '}';
    }
}
