package com.tencent.ysdk.shell.framework;

/**
 * The same empty lifecycle callbacks, under the name the menu's views use.
 */
public abstract class ActivityLifecycleAdapter2 extends ActivityLifecycleAdapter {
}
