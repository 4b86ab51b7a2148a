package com.tencent.ysdk.shell;

import android.view.View;

/**
 * A native page of the float menu (the accelerate tab), told when the menu shows or hides it.
 */
public interface AccelerateView {
    View asView();

    void onShownChanged(boolean shown);
}
