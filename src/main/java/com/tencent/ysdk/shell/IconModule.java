/*
 * Drives the floating game-assistant icon. When YSDK_ICON_SWITCH is on at init, it builds a show
 * handler on core looper 0 and a create handler on looper 1, and registers a login listener. A
 * successful auth or auto login posts message 1 to the create handler, which submits an
 * IconRequest. The request's callback stores the config in IconDataStore and, if the icon is not
 * yet up, posts message 2 with the picture URL to the show handler, which queues a floating-window
 * task. Any other login result posts message 3, which closes all icon views, once the icon has
 * been shown.
 */
package com.tencent.ysdk.shell;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowManager;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconModule extends BaseModule implements IconFeature {
    /**
     * Both handlers stay null unless init ran with the icon switch on.
     */
    private Handler showHandler = null;
    private Handler createHandler = null;
    /**
     * Set when the first successful config response sends the show message; cleared by removal and
     * by onDestroy, so a later login can show the icon again.
     */
    private boolean iconShown = false;
    /**
     * Empty until init reads YSDK_ICON_VERSION, which defaults to "YSDK_2".
     */
    private String iconVersion = "";

    public IconModule() {
        moduleName = "icon";
    }

    @Override
    public void init() {
        super.init();
        // Every entry point below re-reads this switch with default true, rather than caching the
        // value seen at init.
        boolean iconSwitch = ConfigReader.getBoolean("YSDK_ICON_SWITCH", true);
        if (iconSwitch) {
            iconVersion = ConfigReader.getString("YSDK_ICON_VERSION", "YSDK_2");
            // The looper indexes decide which core thread handles show/remove messages (0) and the
            // network request (1).
            Looper showLooper = YSDKCore.getInstance().getThreadLooper(0);
            showHandler = new ShowHandler(showLooper);
            Looper createLooper = YSDKCore.getInstance().getThreadLooper(1);
            createHandler = new CreateHandler(createLooper);
            UserApiFacade.addInnerListener(new LoginStateListener());
        } else {
            Logger2.error("YSDK ICON", "icon is closed_init");
        }
    }

    @Override
    public void onPause() {
        boolean iconSwitch = ConfigReader.getBoolean("YSDK_ICON_SWITCH", true);
        if (iconSwitch) {
            Logger2.info("YSDK ICON", "onPause");
            IconWindowManager.getInstance().onPause();
        } else {
            Logger2.warn("onPause icon module is closed");
        }
    }

    @Override
    public void onDestroy() {
        boolean iconSwitch = ConfigReader.getBoolean("YSDK_ICON_SWITCH", true);
        if (iconSwitch) {
            Logger2.info("YSDK ICON", "onDestroy");
            IconWindowManager.getInstance().closeAllView();
            iconShown = false;
        } else {
            Logger2.warn("onDestroy icon module is closed");
        }
    }

    @Override
    public void onResume() {
        boolean iconSwitch = ConfigReader.getBoolean("YSDK_ICON_SWITCH", true);
        if (iconSwitch) {
            Logger2.info("YSDK ICON", "onResume");
            IconWindowManager.getInstance().onResume();
        } else {
            Logger2.warn("onResume icon module is closed");
        }
    }

    @Override
    public String getIconVersion() {
        boolean iconSwitch = ConfigReader.getBoolean("YSDK_ICON_SWITCH", true);
        if (iconSwitch) {
            Logger2.info("YSDK ICON", "getIconVersion");
            // Returns the value read at init; this is "" if the switch was off at init and on now.
            return iconVersion;
        } else {
            Logger2.warn("createGameAssistant icon module is closed");
            return "";
        }
    }

    @Override
    public void startGameAssistant() {
        boolean iconSwitch = ConfigReader.getBoolean("YSDK_ICON_SWITCH", true);
        if (iconSwitch) {
            Logger2.info("YSDK ICON", "createGameAssistant");
            // Message 1 is handled only by CreateHandler, which makes the network request on its
            // looper.
            createHandler.sendEmptyMessage(1);
        } else {
            Logger2.warn("createGameAssistant icon module is closed");
        }
    }

    @Override
    public void removeGameAssistant() {
        boolean iconSwitch = ConfigReader.getBoolean("YSDK_ICON_SWITCH", true);
        if (iconSwitch) {
            Logger2.info("YSDK ICON", "removeGameAssistant");
            // Message 3 reaches ShowHandler, so removal runs on the same looper as showing and
            // keeps their order.
            showHandler.sendEmptyMessage(3);
        } else {
            Logger2.warn("createGameAssistant icon module is closed");
        }
    }

    private void showGameAssistant(Object obj) {
        Logger2.info("YSDK ICON", "showGameAssistantAsync " + (obj == null));
        try {
            // A null or non-String message object yields an empty icon URL rather than failing.
            final String iconUrl = obj instanceof String ? (String) obj : "";
            // showIconWindow runs inside the task's execute(), so when it runs is up to
            // FloatingWindowManager.
            FloatingWindowTask task = new FloatingWindowTask(1) {
                @Override
                protected void execute() {
                    IconWindowManager.getInstance().showIconWindow(iconUrl);
                }
            };
            FloatingWindowManager.getInstance().addTask(task);
        } catch (Exception e) {
            Logger2.info("YSDK ICON", e);
        }
    }

    private void requestGameAssistant() {
        IconResponseCallback iconResponseCallback = new IconResponseCallback();
        UserLoginRet loginRet = UserApiFacade.getInstance().getLoginRecord();
        // For platform value 7 the pay token is sent in place of the access token; every other
        // platform sends the access token.
        String accessToken = 7 == loginRet.platform ? loginRet.getPayToken() : loginRet.getAccessToken();
        // The message URL comes from the store, which holds the value saved from the previous
        // successful response, if any.
        IconRequest iconRequest = new IconRequest(ePlatform.getEnum(loginRet.platform), loginRet.open_id,
                accessToken, IconDataStore.getInstance().getMsgUrl(), iconResponseCallback);
        RequestManager.getInstance().submit(iconRequest);
        // The request event is reported right after submission, without waiting for the response.
        createGameAssistantRequest();
    }

    private void removeGameAssistantNow() {
        IconWindowManager.getInstance().closeAllView();
        iconShown = false;
        Map<String, String> map = new HashMap<>();
        // The icon_source recorded in the store goes with the removal report.
        map.put("icon_source", String.valueOf(IconDataStore.getInstance().getIconSource()));
        ReportHelper.reportEvent("YSDK_Icon_REMOVE_ICON", 0,
                "removeGameAssistantAsync", map, ReportAction.Click, "icon");
    }

    private class ShowHandler extends Handler {
        public ShowHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes: 2 shows the icon with msg.obj as its URL, 3 removes it; others are ignored.
            switch (msg.what) {
                case 2:
                    showGameAssistant(msg.obj);
                    break;
                case 3:
                    removeGameAssistantNow();
                    break;
                default:
                    break;
            }
        }
    }

    public void onIconShown(int source) {
    }

    private void sendShowMessage(String configUrl) {
        Logger2.info("YSDK ICON", "showGameAssistant");
        Message message = new Message();
        message.what = 2;
        // The picture URL travels as msg.obj and becomes iconUrl in showGameAssistant.
        message.obj = configUrl;
        showHandler.sendMessage(message);
    }

    private void createGameAssistantRequest() {
        ReportHelper.reportEvent("YSDK_Icon_Request",
                0, "createGameAssistantAsync", null, ReportAction.Default,
                "icon");
    }

    private class CreateHandler extends Handler {
        public CreateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only code 1 is handled; it starts the request path.
            switch (msg.what) {
                case 1:
                    requestGameAssistant();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 监听登录态变化
     */
    private class LoginStateListener implements LoginNotifyListener2 {
        @Override
        public void OnLoginNotify(UserLoginRet loginRet) {
            if (loginRet != null) {
                // Both ret and flag must be 0 for a successful login, and only auth or auto logins
                // start the assistant; other successful login types do nothing.
                if (loginRet.ret == 0 && loginRet.flag == 0) {
                    if (loginRet.getLoginType() == UserLoginRet.LOGIN_TYPE_AUTH
                            || UserLoginRet.LOGIN_TYPE_AUTO == loginRet.getLoginType()) {
                        String openId = loginRet.open_id;
                        startGameAssistant();
                    }
                } else {
                    // On any failed or flagged login the icon is removed, but only if it was
                    // shown.
                    if (iconShown) {
                        removeGameAssistant();
                    }
                }
            }
        }
    }

    private class IconResponseCallback implements ResponseCallback {
        public void onIconResponse(IconConfigResponse iconConfigResponse) {
            Logger2.info("YSDK ICON", iconConfigResponse.toString());
            // Runs before the store is updated below, so is_tab_valid and icon_can_be_showed in
            // the report come from the store's previous values, while error_code and tab_status
            // come from this response.
            reportMenuResponse(iconConfigResponse);
            if (iconConfigResponse.retCode == 0) {
                IconDataStore.getInstance().setEnabled(iconConfigResponse.enabled);
                IconDataStore.getInstance().setIconCanBeShowed(iconConfigResponse.iconCanBeShowed);
                IconDataStore.getInstance().setPriority(iconConfigResponse.priority);
                IconDataStore.getInstance().setMsgUrl(iconConfigResponse.msgUrl);
                IconDataStore.getInstance().setItems(iconConfigResponse.items);
                IconDataStore.getInstance().setIconConfig(iconConfigResponse);
                // An empty item list overrides the server's iconCanBeShowed with false.
                if (iconConfigResponse.items.size() == 0) {
                    IconDataStore.getInstance().setIconCanBeShowed(false);
                }
                // Only the first successful response shows the icon; later ones refresh the store
                // but send no new show message.
                if (!iconShown) {
                    sendShowMessage(iconConfigResponse.picUrl);
                    onIconShown(1);
                    iconShown = true;
                }

            } else {
                Logger2.info("YSDK ICON", "load icon get bad response, don't show icon");
            }
        }

        @Override
        public void onResponse(Object into) {
            // The cast expects the IconRequest to deliver an IconConfigResponse.
            IconConfigResponse response = (IconConfigResponse) into;
            onIconResponse(response);
        }
    }

    @Override
    public void showIconBubble(MsgItem msgItem) {
        Logger2.info(ImmersiveIconUtil.TAG, "showIconBubble");
        // The bubble content goes to the window manager, which holds the icon views.
        IconWindowManager.getInstance().updateMsgItem(msgItem);
    }

    /**
     * 红点状态变更，刷新图标的红点显示
     *
     * @param needShowRedPoint 红点是否显示
     */
    @Override
    public void onRedPointChanged(String tabId, boolean needShowRedPoint) {
        Log.d(ImmersiveIconUtil.TAG, "Icon notifyStateChange need Show RedPoint:" + needShowRedPoint);
        // The flag is logged only; the window manager is asked to refresh and decides the
        // red-point state itself.
        IconWindowManager.getInstance().notifyRedPointChanged();

    }

    private void reportMenuResponse(IconConfigResponse iconConfigResponse) {
        Map<String, String> map = new HashMap<>();
        if (null == iconConfigResponse) {
            // A null response is reported with only the ICON_CONFIG_RESPONSE_NULL error code.
            map.put("error_code", String.valueOf(ErrorCodeGroup.ErrorCode.ICON_CONFIG_RESPONSE_NULL));
            ReportHelper.reportEvent("YSDK_Icon_Request_Receive",
                    0, "reportGetMenuResponse", map, ReportAction.Default, "icon");
        } else {

            List<MenuItem> items = IconDataStore.getInstance().getItems();
            // A null or empty item list reports "0".
            boolean isTabValid = items != null && !items.isEmpty();
            map.put("is_tab_valid", isTabValid ? "1" : "0");
            map.put("icon_can_be_showed", IconDataStore.getInstance().isIconCanBeShowed() ? "1" : "0");
            map.put("request_status", String.valueOf(0));
            map.put("error_code", String.valueOf(iconConfigResponse.retCode));
            map.put("icon_source", String.valueOf(iconConfigResponse.getIconPicSource()));
            // tab_status carries the response's items serialized to JSON.
            map.put("tab_status", MenuItem.SimpleMenuItem.toJson((iconConfigResponse.items)));
            ReportHelper.reportEvent("YSDK_Icon_Request_Receive",
                    0, "reportGetMenuResponse", map, ReportAction.Default, "icon");
        }
    }

}
