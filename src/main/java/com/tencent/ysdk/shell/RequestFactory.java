package com.tencent.ysdk.shell;

/**
 * What a verified phone number hands the phone module: a request that signs the user in
 * (NetRequest).
 */
public interface RequestFactory {

    interface Callback {
        void onResult(NetRequest.ResultInfo resultInfo, Object data);
    }
}
