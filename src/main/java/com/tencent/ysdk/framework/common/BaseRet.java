package com.tencent.ysdk.framework.common;

/**
 * Common part of the SDK's results. ret 0 means success; a fresh result is a failure (ret 1, flag
 * -1) until the code that fills it says otherwise.
 */
public class BaseRet {
    public int ret = 1;
    public int flag = -1;
    public String msg = "";
    public int errorCode;
    public int platform = ePlatform.None.val();

    public BaseRet() {
    }

    public BaseRet(BaseRet ret) {
        copy(ret);
    }

    public BaseRet(int flag, int platform, String msg) {
        this.flag = flag;
        this.platform = platform;
        this.msg = msg;
    }

    /**
     * A null argument leaves every field unchanged.
     */
    public void copy(BaseRet ret) {
        if (ret != null) {
            this.ret = ret.ret;
            this.flag = ret.flag;
            this.msg = ret.msg;
            this.errorCode = ret.errorCode;
            this.platform = ret.platform;
        }
    }

    @Override
    public String toString() {
        return "ret : " + ret + "\nflag : " + flag + "\nmsg : " + msg + "\n";
    }
}
