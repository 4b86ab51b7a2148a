/*
 * Exposes a process-wide singleton that forwards a Bugly listener to the module registered under
 * "bugly" in ModuleManager. The module is looked up lazily and cached once it is found. Until
 * then, calls only log an init error.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.verification.YSDKSupportVersion;
import com.tencent.ysdk.module.bugly.BuglyListener;

@YSDKSupportVersion( "1.0.0" )
public class BuglyApi {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile BuglyApi instance = null;
    private BuglyCallbacks buglyModule = null;


    private BuglyApi() {

    }

    public static BuglyApi getInstance() {
        if ( instance == null )
        {
            synchronized ( BuglyApi.class )
            {
                // The second check inside the lock is needed because another thread may have
                // created the instance while this one waited.
                if ( instance == null )
                {
                    instance = new BuglyApi();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null while the module is absent or is not a BuglyCallbacks. A null result is not
     * cached, so the lookup repeats on the next call.
     */
    private BuglyCallbacks getBuglyModule() {
        if ( buglyModule == null )
        {
            ModuleManager mm = ModuleManager.getInstance();
            if ( mm != null )
            {
                BaseModule baseModule = mm
                        .getModule( "bugly" );
                if ( baseModule instanceof BuglyCallbacks )
                {
                    buglyModule = ( BuglyCallbacks ) baseModule;
                }
            }
        }
        return buglyModule;
    }

    /**
     * 设置Bugly回调
     *
     * @param listener
     *            Bugly回调函数
     */
    public void setBuglyListener( BuglyListener listener )
    {

        BuglyCallbacks buglyCallbacks = getBuglyModule();
        if ( buglyCallbacks != null )
        {
            buglyCallbacks.setBuglyListener( listener );
        }
        else
        {
            // The listener is dropped here, not queued, so it must be set again once the module is
            // available.
            Logger2.error( "YSDK.BuglyApi",
                    ValueUtils.buildNeedInitMessage( "setBuglyListener" ) );
        }
    }
}
