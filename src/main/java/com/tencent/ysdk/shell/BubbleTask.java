package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.icon.IBubbleCommand;

/**
 * A bubble to show beside the icon: execute() shows it only when canShow() allows.
 */
public abstract class BubbleTask implements IBubbleCommand {

    protected abstract void show();

    protected abstract boolean canShow();

    @Override
    public void execute() {
        if (canShow()) {
            show();
        } else {
            Logger2.debug("YSDK ICON", "bubble not shown now");
        }
    }
}
