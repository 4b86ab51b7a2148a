package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.shell.framework.web.browser.BrowserManager;

import java.util.HashMap;

/**
 * The "msgBox" module: its MsgBoxManager fetches the user's messages after sign-in, and each
 * message (or one handed in by the SDK) is shown over the current activity after its delay, as
 * its type says: a pop-up window, a tip at the top, a toast, or a web page. A pop-up's
 * "action_after_close" may then show a bubble beside the icon.
 */
public class MsgBoxModule extends BaseModule {
    private static final int BROWSER_TYPE = 1;
    private static final int DEFAULT_TIPS_SECONDS = 3;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MsgBoxManager manager;
    private volatile MsgItem lastItem;
    private Dialog dialog;
    private View tipsView;

    public MsgBoxModule() {
        moduleName = "msgBox";
    }

    @Override
    public void init() {
        super.init();
        manager = new MsgBoxManager(new MsgBoxManager.Listener() {
            @Override
            public void onMessage(MsgItem msgItem) {
                showMsgBoxObj(msgItem);
            }
        });
    }

    /**
     * Shows the last message again.
     */
    public void show() {
        MsgItem item = lastItem;
        if (item != null) {
            showMsgBoxObj(item);
        }
    }

    /**
     * Closes whatever message is showing.
     */
    public void close() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                removeTips();
                BrowserManager.remove(BROWSER_TYPE);
            }
        });
    }

    public void showMsgBoxObj(String msgItem) {
        MsgBoxDispatcher.dispatch(msgItem);
    }

    public void showMsgBoxObj(final MsgItem msgItem) {
        if (msgItem == null) {
            return;
        }
        lastItem = msgItem;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                display(msgItem);
            }
        }, msgItem.getShowDelaySec() * 1000L);
    }

    private void display(MsgItem item) {
        Activity activity = YSDKCore.getInstance().getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            Logger2.warn("YSDK MSGBOX", "no activity to show " + item.getMessageId());
            return;
        }
        Logger2.info("YSDK MSGBOX", "show " + item);
        switch (item.getMessageType()) {
            case MsgItem.MsgItemType.POP_WINDOW:
                showPopWindow(activity, item);
                break;
            case MsgItem.MsgItemType.TIPS_VIEW:
                showTips(activity, item);
                break;
            case MsgItem.MsgItemType.TOAST:
                Toast.makeText(activity, item.getText(), Toast.LENGTH_LONG).show();
                break;
            case MsgItem.MsgItemType.WEBVIEW:
                openPage(activity, item.getH5Url(), item);
                break;
            default:
                Logger2.warn("YSDK MSGBOX", "unknown message type " + item.getMessageType());
                break;
        }
    }

    /**
     * Title and text with a close button, and the push button when the message has one.
     */
    private void showPopWindow(final Activity activity, final MsgItem item) {
        final int[] closeType = {3};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(item.getTitle())
                .setMessage(item.getText())
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        closeType[0] = 1;
                    }
                });
        if (!TextUtils.isEmpty(item.getPushButtonText())) {
            builder.setPositiveButton(item.getPushButtonText(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    closeType[0] = 2;
                    String url = TextUtils.isEmpty(item.getPushButtonUrl()) ? item.getH5Url() : item.getPushButtonUrl();
                    openPage(activity, url, item);
                }
            });
        }
        final Dialog shown = builder.create();
        shown.setOwnerActivity(activity);
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == shown) {
                    dialog = null;
                }
                MsgBoxReporter.reportExposure(item.getPushButtonUrl(), closeType[0], null);
                MsgItem.MsgAction action = item.getMsgAction();
                if (action != null && action.getActionType() == MsgItem.MsgActionType.SHOW_ICON_BUBBLE) {
                    new BubbleShowTask(item).execute();
                }
            }
        });
        dialog = shown;
        DialogUtils.showDialog(shown);
    }

    /**
     * A tip at the top of the screen for the message's duration (3 s without one); a tap opens its
     * page, if any.
     */
    private void showTips(final Activity activity, final MsgItem item) {
        removeTips();
        TextView tips = new TextView(activity);
        tips.setText(TextUtils.isEmpty(item.getTitle()) ? item.getText() : item.getTitle() + "\n" + item.getText());
        tips.setTextColor(Color.WHITE);
        int padding = DisplayUtils.dpToPx(activity, 12f);
        tips.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(padding);
        tips.setBackground(background);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeTips();
                openPage(activity, item.getH5Url(), item);
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        try {
            activity.getWindowManager().addView(tips, params);
            tipsView = tips;
        } catch (Exception e) {
            Logger2.error("YSDK MSGBOX", e);
            return;
        }
        long seconds = item.getDuration() > 0 ? item.getDuration() : DEFAULT_TIPS_SECONDS;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipsView == tips) {
                    removeTips();
                }
            }
        }, seconds * 1000L);
    }

    private void removeTips() {
        if (tipsView != null) {
            try {
                ((WindowManager) tipsView.getContext().getSystemService(android.content.Context.WINDOW_SERVICE))
                        .removeView(tipsView);
            } catch (Exception e) {
                Logger2.error("YSDK MSGBOX", e);
            }
            tipsView = null;
        }
    }

    /**
     * The message's ids go with the page, for its reports.
     */
    private void openPage(Activity activity, String url, MsgItem item) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("pushId", item.getMessageId());
        extra.put("businessId", item.getBussinessId());
        ActivityRouter.openUrl(activity, url, extra, BROWSER_TYPE);
    }
}
