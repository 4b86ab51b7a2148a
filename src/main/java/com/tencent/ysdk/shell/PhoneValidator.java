package com.tencent.ysdk.shell;

import android.text.TextUtils;

/**
 * Checks phone numbers entered for the SMS sign-in.
 */
public class PhoneValidator {

    /**
     * A mainland China mobile number: 11 digits, 1 then 3 to 9.
     */
    public static boolean isChinaPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }
}
