package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.immersiveicon.OnStateChangeListener;

import java.util.HashMap;

/**
 * The "immersiveIcon" module: the game's own icons, each opening the page the server's feature
 * list gives for its tag, with red points.
 */
public interface IImmersiveIcon {
    void performIconAction(String tag);

    void performIconActionWithData(String tag, HashMap extraData);

    void notifyStateChange(String iconTag, boolean isRedPoint);

    void regOnStateChangeListener(OnStateChangeListener listener);

    String getVersion();
}
