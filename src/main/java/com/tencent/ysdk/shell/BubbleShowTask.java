/*
 * Shows one message bubble and controls how often bubbles appear. canShow spaces bubbles at least
 * 5000 ms apart when the item has an action with a non-zero type. show pushes the item to the
 * floating icon window, records the show time, and reports a YSDK_Bubble_Show event. The time that
 * show writes under key_last_show_bubble_timestamp is the value canShow reads the next time.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Map;

public class BubbleShowTask extends BubbleTask {

    private MsgItem msgItem;

    public BubbleShowTask(MsgItem msgItem) {
        this.msgItem = msgItem;
    }

    /**
     * Collects the app name, package, app version, sdk id, sdk version and the bubble's message
     * type, then reports them with the platform and open id of the current login record. msgItem
     * must be non-null here because its message type is read.
     */
    private void reportBubbleShow() {
        Map<String, String> paramMaps = new HashMap<>();
        paramMaps.put("app_name", ApkInfoUtils.getAppName(YSDKCore.getInstance().getAppContext()));
        paramMaps.put("media_type", YSDKCore.getInstance().getPackageName());
        paramMaps.put("media_version", ApkInfoUtils.getVersionName(YSDKCore.getInstance().getAppContext()));
        paramMaps.put("media_channel", YSDKCore.getInstance().getSdkId());
        paramMaps.put("log_version", YSDKCore.getInstance().getSdkVersion());
        paramMaps.put("bubbleType", Integer.toString(msgItem.getMessageType()));

        UserLoginRet loginRet = UserApiFacade.getInstance().getLoginRecord();
        ReportUtil.reportEvent("YSDK_Bubble_Show", 0, "bubble show", loginRet.platform,
                loginRet.open_id, paramMaps, System.currentTimeMillis(), true);
    }

    @Override
    protected void show() {
        IconWindowManager.getInstance().updateMsgItem(msgItem);
        // currentTimeMillis boxes to a Long, so SharedPrefs stores it with putLong and canShow's
        // instanceof Long check can succeed.
        SharedPrefs.putValue("key_last_show_bubble_timestamp", System.currentTimeMillis());
        reportBubbleShow();
    }

    /**
     * True when msgItem is null, has no action, or its action type is 0. Otherwise true only
     * 5000 ms or more after the last recorded show (always, with no stored time).
     */
    @Override
    protected boolean canShow() {
        boolean bReportShow = true;
        if (msgItem != null && msgItem.getMsgAction() != null
                && msgItem.getMsgAction().getActionType() != 0) {
            // The Long default makes SharedPrefs read the entry with getLong.
            Object value = SharedPrefs.getValue("key_last_show_bubble_timestamp", 0L);
            if (value instanceof Long) {
                long timeStap = (long) value;
                // Example: stored 1000000 and now 1003000 gives 3000, which is below 5000, so
                // false; at 1005000 the difference is 5000 and the result is true.
                bReportShow = (System.currentTimeMillis() - timeStap) >= 5000;
            }
        }
        return bReportShow;
    }
}
