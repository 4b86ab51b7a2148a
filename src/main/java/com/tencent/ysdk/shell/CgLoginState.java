package com.tencent.ysdk.shell;

/**
 * Whether the cloud-game launch info that a login uses is still valid.
 */
class CgLoginState {
    private boolean valid;

    CgLoginState(CGInfo cgInfo) {
        valid = CGInfo.isValidInfo(cgInfo);
    }

    boolean isValid() {
        return valid;
    }

    void setValid(boolean valid) {
        this.valid = valid;
    }

    void reset(boolean valid) {
        this.valid = valid;
    }
}
