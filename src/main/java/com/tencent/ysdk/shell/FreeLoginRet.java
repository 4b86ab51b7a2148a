/*
 * Builds a login result from a free-login session. A null session yields a failure result with ret
 * -1 and flag 103104. Otherwise the session's open id, access token, pf, pf key and platform are
 * copied, with a success message. For the QQ platform only, a channel token and two access-token
 * entries are appended to the token list. toString renders every field for logging.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserToken;

public class FreeLoginRet extends UserLoginRet {
    /**
     * Starts empty rather than null, so toString and token building never see null for a failed
     * result.
     */
    public String accessToken = "";

    public FreeLoginRet() {
        // The default platform value is 8, which is kept on the failure path and replaced from the
        // session on success.
        this.platform = 8;
    }

    public static FreeLoginRet fromFreeLoginSession(FreeLoginSession session) {
        FreeLoginRet ret = new FreeLoginRet();
        if (session == null) {
            ret.ret = -1;
            ret.flag = 103104;
        } else {
            ret.ret = 0;
            ret.flag = 0;
            ret.open_id = session.getOpenId();
            ret.accessToken = session.getAccessToken();
            ret.pf = session.getPf();
            ret.pf_key = session.getPfKey();
            ret.msg = "free login succ!";
            ret.platform = session.getPlatform().val();
            // Only QQ sessions get tokens; for any other platform the token list is left as the
            // base class created it.
            if (ret.platform == ePlatform.QQ.val()) {
                UserToken tokenChannel = new UserToken();
                tokenChannel.type = 2;
                tokenChannel.value = FreeLoginManager.getInstance().getAppChannel();
                // Appends in a fixed order: type 2 holding the app channel, type 6 holding the
                // access token, then type 2 holding the access token. The list therefore ends with
                // two type-2 entries, and a lookup that stops at the first type 2 finds the
                // channel.
                ret.token.add(tokenChannel);
                UserToken token = new UserToken();
                token.type = 6;
                token.value = ret.accessToken;
                ret.token.add(token);
                UserToken token2 = new UserToken();
                token2.type = 2;
                token2.value = ret.accessToken;
                ret.token.add(token2);
            }
        }

        return ret;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FreeLoginRet{");
        sb.append("access_token='").append(this.accessToken).append('\'');
        sb.append(", platform=").append(this.platform);
        sb.append(", open_id='").append(this.open_id).append('\'');
        sb.append(", nick_name='").append(this.nick_name).append('\'');
        sb.append(", pf='").append(this.pf).append('\'');
        sb.append(", pf_key='").append(this.pf_key).append('\'');
        sb.append(", create_timestamp=").append(this.create_timestamp);
        sb.append(", update_timestamp=").append(this.update_timestamp);
        sb.append(", token=").append(this.token);
        sb.append(", ret=").append(this.ret);
        sb.append(", flag=").append(this.flag);
        sb.append(", msg='").append(this.msg).append('\'');
        sb.append(", errorCode=").append(this.errorCode);
        sb.append('}');
        return sb.toString();
    }
}
