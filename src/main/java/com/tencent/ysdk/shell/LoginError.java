/*
 * Maps numeric login error codes to a fixed user-facing message, a formattable message and a retry
 * flag. fromCode turns a raw code into one constant and falls back to DEFAULT for any code it does
 * not list. Callers then use getMessage for the plain text, or formatMessage to embed the
 * constant's code plus one number they pass in. isRetryable tells them whether to offer another
 * try.
 */
package com.tencent.ysdk.shell;

/**
 * 登录异常错误码定义
 *
 * code为错误码，message为固定提示文本，messageFormat为格式化提示文本，通过formatMessage方法格式化
 * messageFormat中%1$d标记第一个参数，取自code，%2$d标记第二个参数，由外部传递
 */
public enum LoginError {
    DEFAULT(-1, "网络错误，请稍后重试", "网络错误，请稍后重试（%1$d,%2$d）", true),
    CANCEL(-2, "取消登录", "取消登录（%1$d,%2$d）", false),
    VERIFY_CODE_ERROR(12005, "验证码输入有误，请重试", "验证码输入有误，请重试", false),
    VERIFY_CODE_BUSY(12002, "接收短信过于频繁，请明日再试", "当前号码接收短信过于频繁，请明天再试", true),
    VERIFY_CODE_INVALID(12003, "验证码已失效，请重新发送后验证", "验证码已失效，请重新发送后验证", false),
    SEND_SMS_FAIL(104007, "验证码发送失败，请稍后重试", "验证码发送失败，请稍后重试（%1$d,%2$d）", true),
    OAUTH_LOGIN_FAIL(104013, "验证失败，请重试", "登录失败，请重试（%1$d）", true),
    NETWORK_ERROR(104013, "网络错误", "网络错误（%1$d,%2$d）", true),
    PHONE_NUM_ERROR(104012, "请输入正确的手机号", "请输入正确的手机号（%1$d,%2$d）", true),
    CAPTCHA_H5_LOAD_FAIL(104014, "网络错误", "网络错误（%1$d,%2$d）", true);

    int code;
    String message;
    String messageFormat;
    boolean retryable;

    LoginError(int code, String message, String messageFormat, boolean retryable) {
        this.code = code;
        this.message = message;
        this.messageFormat = messageFormat;
        this.retryable = retryable;
    }

    /**
     * Several raw codes share one constant: 9001, 9004 and 9005 all become CANCEL, and 12003 and
     * 12004 both become VERIFY_CODE_INVALID. The returned constant's code can differ from the
     * input: fromCode(9004).code is -2, and fromCode(777) yields DEFAULT with code -1.
     */
    public static LoginError fromCode(int code) {
        LoginError error;

        switch (code) {
            case 9001:
            case 9004:
            case 9005:
                error = LoginError.CANCEL;
                break;
            case 12005:
                error = LoginError.VERIFY_CODE_ERROR;
                break;
            case 12002:
                error = LoginError.VERIFY_CODE_BUSY;
                break;
            case 12003:
            case 12004:
                error = LoginError.VERIFY_CODE_INVALID;
                break;
            case 104007:
                error = LoginError.SEND_SMS_FAIL;
                break;
            case 104013:
                error = LoginError.OAUTH_LOGIN_FAIL;
                break;
            case 100000:
                error = LoginError.NETWORK_ERROR;
                break;
            case 104012:
                error = LoginError.PHONE_NUM_ERROR;
                break;
            case 104014:
                error = LoginError.CAPTCHA_H5_LOAD_FAIL;
                break;
            default:
                error = LoginError.DEFAULT;
                break;
        }
        return error;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Passes the constant's code as %1$d and the argument as %2$d. String.format ignores unused
     * arguments, so a format without placeholders comes back unchanged. Example:
     * DEFAULT.formatMessage(500) gives 网络错误，请稍后重试（-1,500）.
     */
    public String formatMessage(int errorMsg) {
        return String.format(messageFormat, code, errorMsg);
    }

    public boolean isRetryable() {
        return retryable;
    }
}
