package com.tencent.ysdk.module.immersiveicon;

/**
 * The immersive icon as YSDKApi hands it out: the game's own icon with this tag opens the page that
 * the server's feature list gives it, and the listener hears the icons' red points.
 */
public interface IImmersiveIconApi {
    void performIconAction(String tag);

    void regOnStateChangeListener(OnStateChangeListener listener);
}
