package com.braletor.engine_common.SdkImpl;

import android.content.Context;

/**
 * Stand-in for the wrapper of the maker's user-center (account) SDK, which is not rebuilt: it
 * keeps and logs what it is asked and calls no outside SDK.
 */
public class UserCenterImpl extends StandInSdk {

    private static final UserCenterImpl sInstance = new UserCenterImpl();

    public static UserCenterImpl getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        keep("init");
    }
}
