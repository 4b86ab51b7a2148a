/*
 * Loads a list of icon items from a server after a successful login, opens an item's URL when
 * asked by tag, and passes red-point changes to a registered listener. When the config switch is
 * on, init creates two handlers on core threads 0 and 1 and registers a login listener. A
 * successful auth or auto login posts message 1 to the feature handler, which sends a list
 * request. The callback stores the list and replays any action that arrived earlier. Actions post
 * message 2 to the action handler, which looks up the item, opens its URL and clears its red
 * point. featureList, pendingTag and extraData are shared between the callback and the handler
 * threads.
 */
package com.tencent.ysdk.shell;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.immersiveicon.OnStateChangeListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ImmersiveIconModule extends BaseModule implements IImmersiveIcon {
    /**
     * Set by regOnStateChangeListener. While it is null, notifyStateChange only logs.
     */
    private OnStateChangeListener stateListener;
    /**
     * Stays null until the first response with ret 0. performIconActionOnUiThread uses this null
     * to decide whether to queue an action for later.
     */
    private List featureList;
    /**
     * Both handlers stay null when the switch is off, and performIconActionWithData checks for
     * that null.
     */
    private Handler actionHandler = null;
    private Handler featureHandler = null;
    private String iconVersion = "";
    /**
     * Holds one queued action only. A second call before the list loads replaces the first tag and
     * its extraData.
     */
    private String pendingTag = null;
    private HashMap extraData;

    public ImmersiveIconModule() {
        this.moduleName = "immersiveIcon";
    }

    @Override
    public void init() {
        super.init();
        // The switch is read again on each call with a default of false, so a missing key keeps
        // the module closed.
        if (ConfigReader.getBoolean("YSDK_IMMERSIVE_ICON_SWITCH", false)) {
            this.iconVersion = ConfigReader.getString("YSDK_IMMERSIVE_ICON_VERSION", "YSDK_1");
            Looper actionLooper = YSDKCore.getInstance().getThreadLooper(0);
            this.actionHandler = new ActionHandler(actionLooper);
            Looper featureLooper = YSDKCore.getInstance().getThreadLooper(1);
            this.featureHandler = new FeatureHandler(featureLooper);

            // The login listener is registered only when the switch is on, so automatic list
            // fetching never starts while the module is closed.
            UserApiFacade.addInnerListener(new LoginListener());
        } else {
            Logger2.debugWithTag("YSDK IMMERSIVE ICON", "ImmersiveIcon is closed");
        }
    }

    public void fetchFeatureList() {
        if (ConfigReader.getBoolean("YSDK_IMMERSIVE_ICON_SWITCH", false)) {
            Logger2.infoWithTag("YSDK IMMERSIVE ICON", "get Feature List From Server");
            // Depends on init having created featureHandler under the same switch; message 1 is
            // the only one FeatureHandler acts on.
            this.featureHandler.sendEmptyMessage(1);
        } else {
            Logger2.warn("getFeatureListFromServer icon module is closed");
        }
    }

    @Override
    public void performIconActionWithData(String tag, HashMap extraData) {
        Logger2.info("performImmersiveIconAction tag " + tag);
        if (this.actionHandler == null) {
            Logger2.warn("performImmersiveIconAction icon module is closed");
            return;
        }
        Message message = this.actionHandler.obtainMessage();
        message.what = 2;
        Bundle data = new Bundle();
        data.putSerializable("KEY_ICON_SHOW_PERFORM_FEATURE_EXTRADATA", extraData);
        data.putSerializable("KEY_ICON_SHOW_PERFORM_FEATURE_TAG", tag);
        message.setData(data);
        this.actionHandler.sendMessage(message);
    }

    @Override
    public void notifyStateChange(String iconTag, boolean isRedPoint) {
        Log.d(ImmersiveIconUtil.TAG, "ImmersiveIcon NotifyStateChange innerTag:" + iconTag + " hasNew" + isRedPoint);
        if (this.stateListener != null) {
            try {
                String outTag = null;

                Iterator iterator = this.featureList.iterator();
                while (iterator.hasNext()) {
                    ImmersiveIconItem item = (ImmersiveIconItem) iterator.next();
                    if (!TextUtils.isEmpty(item.getIconId()) && item.getIconId().equals(iconTag)) {
                        outTag = item.getTag();
                        Log.d(ImmersiveIconUtil.TAG, "Find innerTag:" + iconTag + " outterTag " + outTag);
                        break;
                    }
                }

                // An id with no matching item, or one whose tag is empty, is logged and not
                // forwarded.
                if (!TextUtils.isEmpty(outTag)) {
                    this.stateListener.onStateChange(outTag, isRedPoint);
                } else {
                    Log.e(ImmersiveIconUtil.TAG, "innerID Not match out Tag");
                }
            } catch (Exception e) {
                Log.e(ImmersiveIconUtil.TAG, "游戏请检查红点状态改变逻辑异常");
                e.printStackTrace();
            }
        } else {
            Log.d(ImmersiveIconUtil.TAG, "ImmersiveIcon NotifyStateChange listener is Null");
        }

    }

    @Override
    public void performIconAction(String tag) {
        Logger2.info("performImmersiveIconAction tag " + tag);
        this.performIconActionWithData(tag, null);
    }

    /**
     * An empty tag is only logged and processing continues; findItem then returns null for a null
     * tag. When the item is missing but the list is already loaded, nothing more happens.
     */
    public void performIconActionOnUiThread(String tag, HashMap extraData) {
        Logger2.info("performImmersiveIconActionInUIThread tag " + tag);
        if (TextUtils.isEmpty(tag)) {
            Logger2.info("performImmersiveIconActionInUIThread tag is Null");
        }

        ImmersiveIconItem item = this.findItem(tag);
        if (item == null) {
            // list not loaded yet: remember the action and replay it once loaded
            if (this.featureList == null) {
                Log.i(ImmersiveIconUtil.TAG, "performImmersiveIconActionInUIThread tag " + tag + " is Not ready. will load soon");
                this.pendingTag = tag;
                this.extraData = extraData;
            }

        } else {
            // The URL is opened before the red point is handled, so clearing the point runs after
            // the open call returns.
            ActivityRouter.openUrl(YSDKCore.getInstance().getAppContext(), item.getUrl(), extraData, 32);
            // Only items flagged red have their red point cleared, keyed by icon id and red-point
            // version.
            if (item.isRed()) {
                Log.i(ImmersiveIconUtil.TAG, "performImmersiveIconActionInUIThread tag " + tag + " isRed.");
                ImmersiveIconUtil.clearRedPoint(item.getIconId(), item.getRedPointVersion());
            } else {
                Log.i(ImmersiveIconUtil.TAG, "performImmersiveIconActionInUIThread tag " + tag + " is Not Red.");
            }

        }
    }

    /**
     * Linear search returning the first item whose tag equals the given tag. It returns null when
     * the list is not loaded, the tag is null, or nothing matches, and each case is logged.
     */
    private ImmersiveIconItem findItem(String tag) {
        ImmersiveIconItem result = null;
        if (this.featureList != null && tag != null) {
            Iterator iterator = this.featureList.iterator();
            while (iterator.hasNext()) {
                ImmersiveIconItem item = (ImmersiveIconItem) iterator.next();
                if (tag.equals(item.getTag())) {
                    Logger2.info("performImmersiveIconAction tag " + tag + " find ,URL is " + item.getUrl());
                    result = item;
                    break;
                }
            }

            if (result == null) {
                Logger2.error("performImmersiveIconAction tag " + tag + " not find");
            }

            return result;
        } else {
            Logger2.error("performImmersiveIconModule not init or param error");
            return null;
        }
    }

    public String getIconVersion() {
        // Returns an empty string whenever the switch is off, even though init may have read a
        // version earlier.
        String iconVersion = "";
        if (ConfigReader.getBoolean("YSDK_IMMERSIVE_ICON_SWITCH", false)) {
            Logger2.infoWithTag("YSDK IMMERSIVE ICON", "getIconVersion");
            iconVersion = this.iconVersion;
        } else {
            Logger2.warn("getFeatureListFromServer icon module is closed");
        }

        return iconVersion;
    }

    @Override
    public void regOnStateChangeListener(OnStateChangeListener listener) {
        Log.d(ImmersiveIconUtil.TAG, "ImmersiveIcon regOnStateChangeListener");
        this.stateListener = listener;
        if (this.featureList != null) {
            Iterator iterator = this.featureList.iterator();
            while (iterator.hasNext()) {
                ImmersiveIconItem item = (ImmersiveIconItem) iterator.next();
                if (item.isRed()) {
                    Log.d(ImmersiveIconUtil.TAG, "ImmersiveIcon iconID: " + item.getIconId() + "isRed");
                    boolean isRed = ImmersiveIconUtil.hasRedPoint(item.getIconId(), item.getRedPointVersion());
                    this.notifyStateChange(item.getIconId(), isRed);
                }
            }
        }

    }

    private void requestFeatureList() {
        // Platform 7 sends the pay token and every other platform sends the access token, both
        // taken from the current login record.
        FeatureListCallback callback = new FeatureListCallback();
        UserLoginRet loginRecord = UserApiFacade.getInstance().getLoginRecord();
        String accessToken;
        if (7 == loginRecord.platform) {
            accessToken = loginRecord.getPayToken();
        } else {
            accessToken = loginRecord.getAccessToken();
        }

        // The request carries the platform enum, open id and chosen token, and its result arrives
        // in FeatureListCallback through RequestManager.
        FeatureListRequest request = new FeatureListRequest(ePlatform.getEnum(loginRecord.platform), loginRecord.open_id, accessToken, callback);
        RequestManager.getInstance().addRequest(request);
    }


    @Override
    public String getVersion() {
        return this.getIconVersion();
    }

    /**
     * Runs on core looper 1 and turns message 1 into a list request.
     */
    private class FeatureHandler extends Handler {
        public FeatureHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                requestFeatureList();
            }

        }
    }

    /**
     * Runs on core looper 0 and turns message 2 back into a tag and extraData for
     * performIconActionOnUiThread.
     */
    private class ActionHandler extends Handler {
        public ActionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                String tag = (String) msg.getData().get("KEY_ICON_SHOW_PERFORM_FEATURE_TAG");
                HashMap extraData = (HashMap) msg.getData().get("KEY_ICON_SHOW_PERFORM_FEATURE_EXTRADATA");
                performIconActionOnUiThread(tag, extraData);
            }

        }
    }

    private class FeatureListCallback implements ResponseCallback {
        public FeatureListCallback() {}

        /**
         * With ret 0 the stored list is replaced, and then any pending action is posted again
         * through the action handler. The list is assigned first so the replayed lookup can find
         * the item. Pending fields are cleared after posting because the message already holds
         * copies of them. Any other ret keeps the old list.
         */
        public void onFeatureListLoaded(FeatureListResponse response) {
            Logger2.info(response.toString());
            if (response.ret == 0) {
                ImmersiveIconModule.this.featureList = response.iconList;
                if (pendingTag != null) {
                    performIconActionWithData(pendingTag, extraData);
                    pendingTag = null;
                    extraData = null;
                }
            } else {
                Logger2.warn("load icon get bad response, don't show icon");
            }

        }

        @Override
        public void onResponse(Object arg0) {
            // Narrows the generic response to FeatureListResponse; any other type throws
            // ClassCastException here.
            onFeatureListLoaded((FeatureListResponse)arg0);
        }
    }

    private class LoginListener implements LoginNotifyListener2 {
        private LoginListener() {}

        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            if (ret != null) {
                if (ret.ret == 0 && ret.flag == 0) {
                    if (ret.getLoginType() == UserLoginRet.LOGIN_TYPE_AUTH || UserLoginRet.LOGIN_TYPE_AUTO == ret.getLoginType()) {
                        fetchFeatureList();
                    }
                } else {
                    Logger2.error("Immersive IconModule login Fail");
                }
            }

        }


    }
}
