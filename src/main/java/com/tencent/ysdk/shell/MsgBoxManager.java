/*
 * Fetches in-app messages for the logged-in user, keeps per-user remaining show counts, and hands
 * items to a Listener. After a successful auth or auto login with a new open id, the Requester
 * schedules what 1 on the request looper after 3 seconds. That fetch builds an identity string
 * from cached items and sends the request. A successful callback stores the fetched items and
 * posts what 2 to the UI looper, where persistState decrements counts, notifies the listener and
 * saves the map. loadData is a separate path: it parses one JSON item and posts what 3 so the UI
 * looper delivers it.
 */
package com.tencent.ysdk.shell;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constructing the manager wires everything up and there is no start method; fetches are driven
 * only by login notifications reaching the Requester.
 */
public class MsgBoxManager {

    /**
     * UI 线程Handler
     */
    private Handler uiHandler = null;
    /**
     * 请求线程Handler
     */
    private Handler requestHandler = null;
    /**
     * Message数据源
     */
    private DataSource dataSource;
    /**
     * Message Requester
     */
    private Requester requester;

    /**
     * Message Listener
     */
    public Listener listener;

    MsgBoxManager(Listener listener) {
        this.listener = listener;

        // The looper at index 0 backs UiHandler and the one at index 1 backs RequestHandler. Both
        // handlers are built before the requester, which registers for login notifications and
        // posts to requestHandler as soon as one arrives.
        Looper uiLooper = YSDKCore.getInstance().getThreadLooper(0);
        this.uiHandler = new UiHandler(uiLooper);

        Looper requestLooper = YSDKCore.getInstance().getThreadLooper(1);
        this.requestHandler = new RequestHandler(requestLooper);

        this.requester = new Requester();
        this.dataSource = new DataSource();

        // The dispatcher receives a reference to this manager, but this class keeps no reference
        // to it.
        new MsgBoxDispatcher(this);
    }

    /**
     * 获取int类型的值
     *
     * @param jsonObject Key 从哪个Object获得
     * @param key        获取值对应的Key
     * @param defaultVal Key 获取不到的默认值
     */
    private int optIntValue(JSONObject jsonObject, String key, int defaultVal) {
        // The default is returned only when the key is absent. A present key with a non-numeric
        // value gives optInt's 0, not defaultVal.
        if (jsonObject != null && jsonObject.has(key)) {
            return jsonObject.optInt(key);
        } else {
            return defaultVal;
        }
    }

    /**
     * 获取long类型的值
     *
     * @param jsonObject Key 从哪个Object获得
     * @param key        获取值对应的Key
     * @param defaultVal key获取不到的默认值
     */
    private long optLongValue(JSONObject jsonObject, String key, long defaultVal) {
        if (jsonObject != null && jsonObject.has(key)) {
            return jsonObject.optLong(key);
        } else {
            return defaultVal;
        }
    }

    /**
     * 获取String类型的值
     *
     * @param jsonObject Key从哪个Object中获得
     * @param key        获取String值对应的Key
     * @param defaultVal Key获取不到的默认值
     */
    private String optStringValue(JSONObject jsonObject, String key, String defaultVal) {
        // A present key holding JSON null yields the string "null" from optString, not defaultVal.
        if (jsonObject != null && jsonObject.has(key)) {
            return jsonObject.optString(key);
        } else {
            return defaultVal;
        }
    }

    /**
     * 把JsonObject转化成MsgItem对象
     *
     * @param jsonObject 包含一条Message信息的JsonObject
     */
    MsgItem parseMsgItem(JSONObject jsonObject) {
        // Every field falls back to an empty string or 0, so a missing or partial object still
        // produces a MsgItem. An end_time of 0 means requestMessages drops the item as expired
        // once it is cached.
        MsgItem msgItem = new MsgItem();
        msgItem.setBgPicUrl(optStringValue(jsonObject, "bg_pic_url", ""));
        msgItem.setH5Url(optStringValue(jsonObject, "h5_url", ""));
        msgItem.setMessageId(optStringValue(jsonObject, "message_id", ""));
        msgItem.setMessageType(optIntValue(jsonObject, "message_type", 0));
        msgItem.setPushButtonText(optStringValue(jsonObject, "push_button_text", ""));
        msgItem.setPushButtonUrl(optStringValue(jsonObject, "push_button_url", ""));
        msgItem.setShowDelaySec(optIntValue(jsonObject, "show_delay_sec", 0));
        msgItem.setShowFrequency(optIntValue(jsonObject, "show_frequency", 0));
        msgItem.setEndTime(optLongValue(jsonObject, "end_time", 0));
        msgItem.setShowType(optIntValue(jsonObject, "show_type", 0));
        msgItem.setText(optStringValue(jsonObject, "text", ""));
        msgItem.setTitle(optStringValue(jsonObject, "title", ""));
        msgItem.setBussinessId(optStringValue(jsonObject, "bussiness_id", ""));
        return msgItem;
    }

    /**
     * 向MsgBoxManager中填充数据
     *
     * @param jsonString 仅包含一条Message信息的Json字符串
     */
    public void loadData(String jsonString) {
        // Bad JSON is logged and dropped; any pending item stays unchanged and nothing is posted.
        try {
            dataSource.loadFromJson(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.log("MsgBox Data Source get Bad Json String");
        }
    }

    public interface Listener {
        void onMessage(MsgItem msgItem);
    }

    /**
     * UI 线程消息处理
     */
    private class UiHandler extends Handler {

        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // what 2 is posted by the request callback after a successful fetch; what 3 is posted
            // by loadFromJson.
            switch (msg.what) {
                //更新Message
                case 2:
                    requester.persistState();
                    break;
                //发送至Message Listener
                case 3:
                    dataSource.dispatchPending();
                    break;
                default:
            }
        }
    }

    /**
     * Request线程消息处理
     */
    private class RequestHandler extends Handler {

        public RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what 1, scheduled after login, triggers a fetch; other codes are ignored.
            switch (msg.what) {
                //拉取数据
                case 1:
                    requester.requestMessages();
                    break;
                default:
            }
        }
    }

    /**
     * 责该负责dataSource数据源维护，管理，把有效数据分发至UI线程供上层分发
     */
    class DataSource {
        /**
         * Holds at most one item. Example: loading A posts what 3, and loading B before it is
         * handled replaces A and posts again. The first message then delivers B, and the second
         * finds null and does nothing.
         */
        private MsgItem pendingItem;

        public void dispatchPending() {
            // Clearing after delivery makes any extra what 3 messages no-ops.
            if (pendingItem != null) {
                listener.onMessage(pendingItem);
                pendingItem = null;
            }
        }

        public void loadFromJson(String jsonString) throws JSONException {
            JSONObject jsonObject = new JSONObject(jsonString);
            // A parse failure throws before pendingItem changes, so nothing is posted in that
            // case.
            pendingItem = parseMsgItem(jsonObject);
            uiHandler.sendEmptyMessage(3);
        }
    }

    /**
     * 负责Request请求的发送与请求成功后业务处理
     */
    class Requester implements LoginNotifyListener2 {
        /**
         * The last open id that scheduled a fetch. Repeated notifications for the same user
         * schedule only one request per manager.
         */
        private String lastOpenId = null;
        /**
         * The item map from the latest successful response, read by persistState on the UI looper.
         */
        private HashMap fetchedItems;
        /**
         * A per-user map loaded from ObjectStorage in requestMessages, pruned of expired entries
         * there, and saved back in persistState.
         */
        private HashMap cachedItems;

        public Requester() {
            // Registers for login notifications; these notifications are what start every fetch.
            UserApiFacade.addInnerListener(this);
        }

        /**
         * 上报Push请求的结果
         *
         * @param msgBoxData 拉取到的数据
         */
        private void reportRequestResult(MsgBoxData msgBoxData) {
            Map par = new HashMap();
            // A null response is reported with status -1 and a fixed error code. Otherwise status
            // is 0, with the server ret and a printout of the items.
            if (msgBoxData == null) {
                par.put("request_status", String.valueOf(-1));
                par.put("error_code", String.valueOf(ErrorCodeGroup.ErrorCode.MSGBOX_RESPONSE_NULL.getCode()));
            } else {
                par.put("request_status", String.valueOf(0));
                par.put("error_code", String.valueOf(msgBoxData.ret));
                par.put("MsgBox_Request", MsgItem.printMsgItemMap(msgBoxData.msgItems));
            }

            UserLoginRet ret = UserApiFacade.getInstance().getLoginRecord();
            ReportUtil.reportEvent(
                    "YSDK_MsgBox_Request_Receive",
                    ret.ret,
                    "",
                    ret.platform,
                    ret.open_id,
                    par,
                    System.currentTimeMillis(),
                    true,
                    ReportAction.Default,
                    "");
        }

        /** 上报Msgbox请求 */
        private void reportRequest() {
            UserLoginRet ret = UserApiFacade.getInstance().getLoginRecord();
            // This event is reported with an empty parameter map.
            Map msgboxInfo = new HashMap();
            ReportUtil.reportEvent(
                    "YSDK_MsgBox_Request",
                    ret.ret,
                    "",
                    ret.platform,
                    ret.open_id,
                    msgboxInfo,
                    System.currentTimeMillis(),
                    true,
                    ReportAction.Default,
                    "");
        }

        /**
         * 上报Push的消息
         *
         * @param msgBoxData 拉取到的数据
         */
        private void reportPush(MsgBoxData msgBoxData) {
            String prevRawData = msgBoxData.getRawData();
            Map par = new HashMap();
            par.put("msg_push_json", prevRawData);
            UserLoginRet ret = UserApiFacade.getInstance().getLoginRecord();
            ReportUtil.reportEvent(
                    "YSDK_MSG_PUSH_RESPONSE",
                    ret.ret,
                    "",
                    ret.platform,
                    ret.open_id,
                    par,
                    System.currentTimeMillis(),
                    true,
                    ReportAction.Default,
                    "");
        }

        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            if (userLoginRet != null) {
                // Only a successful result (ret 0 and flag 0) of auth or auto login type can
                // schedule a fetch; other login types schedule nothing.
                if (userLoginRet.ret == 0 && userLoginRet.flag == 0) {
                    if (userLoginRet.getLoginType() == UserLoginRet.LOGIN_TYPE_AUTH || UserLoginRet.LOGIN_TYPE_AUTO == userLoginRet.getLoginType()) {
                        // Example: a login as A schedules a fetch and stores A, a second
                        // notification for A is skipped, and switching to B schedules again.
                        if (lastOpenId == null || !userLoginRet.open_id.equals(lastOpenId)) {
                            //延迟3秒发送请求
                            requestHandler.sendEmptyMessageDelayed(1, 3 * 1000);
                            lastOpenId = userLoginRet.open_id;
                        }
                    } else {
                        userLoginRet.getLoginType();
                    }
                } else {
                    Logger2.error("YSDK MSGBOX", "MsgBox login Fail");
                }
            }
        }

        /**
         * 发送MessageRequest请求
         */
        public void requestMessages() {
            UserLoginRet ret = UserApiFacade.getInstance().getLoginRecord();
            // The storage key is a fixed prefix plus the open id, so each user has a separate map;
            // when nothing is stored, an empty map is used.
            this.cachedItems = (HashMap) ObjectStorage.getObject("YSDK MSGBOX" + ret.open_id);

            StringBuilder identity = new StringBuilder();

            if (cachedItems == null) {
                cachedItems = new HashMap();
            } else {
                Iterator iterator = cachedItems.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    MsgItem msgItem = (MsgItem) entry.getValue();

                    // endTime is in seconds and is compared with the current epoch seconds. An
                    // entry at or past its end is removed; for example, endTime 1000 with the time
                    // at 1000 s removes it.
                    if (msgItem.getEndTime() <= System.currentTimeMillis() / 1000) {
                        iterator.remove();
                        continue;
                    }

                    // Items whose remaining show count is 0 or less are listed in identity, joined
                    // by '_'. Example: exhausted ids a and b give "a_b" once the trailing
                    // separator is removed; the order follows HashMap iteration.
                    if (msgItem.getShowFrequency() <= 0) {
                        identity.append(msgItem.getMessageId()).append("_");
                    }
                }

                // Removes the single trailing separator; an empty builder is left empty.
                if (identity.toString().endsWith("_")) {
                    identity.deleteCharAt(identity.lastIndexOf("_"));
                }
            }
            //发送请求
            String accessToken;

            // Platform value 7 sends the pay token instead of the access token.
            if (7 == ret.platform) {
                accessToken = ret.getPayToken();
            } else {
                accessToken = ret.getAccessToken();
            }
            MsgBoxRequest request = new MsgBoxRequest(MsgBoxRequest.RequestType.login,
                    ePlatform.getEnum(ret.platform), // pf
                    ret.open_id,
                    accessToken,
                    identity.toString(), // identity
                    new ResponseCallback<MsgBoxData>() {

                        @Override
                        public void onResponse(MsgBoxData msgBoxData) {
                            // Only ret 0 updates fetchedItems and triggers persistState. A
                            // pay-disabled flag is pushed to the pay service, while an enabled
                            // flag leaves that service untouched.
                            if (msgBoxData != null && msgBoxData.ret == 0) {
                                fetchedItems = msgBoxData.msgItems;
                                if (!msgBoxData.payEnabled) {
                                    PayApi.getInstance().getCachedPayService().setPayStatus(msgBoxData.payEnabled, msgBoxData.payMsgItem);
                                }
                                uiHandler.sendEmptyMessage(2);
                            } else {
                                Logger2.warn("YSDK MSGBOX", "get bad response");
                            }

                            // The result report runs for every response, including null or failed
                            // ones; reportPush needs a non-null response.
                            if (msgBoxData != null) {
                                reportPush(msgBoxData);
                            }
                            reportRequestResult(msgBoxData);
                        }
                    }
            );

            // The request is sent before the request event is reported.
            RequestManager.getInstance().sendRequest(request);
            reportRequest();
        }

        /**
         * 请求成功后处理数据，并持久化
         */
        public void persistState() {
            // Needs both maps set. It runs only after what 2, which the callback posts after
            // requestMessages has loaded cachedItems and the response has set fetchedItems.
            Set<Map.Entry> fetchedEntry = fetchedItems.entrySet();
            for (Map.Entry entry : fetchedEntry) {
                String key = (String) entry.getKey();
                MsgItem value = (MsgItem) entry.getValue();

                // The count continues from the cached copy when the id was seen before, else from
                // the server value, and drops by one on each persist. Example: server value 3, not
                // cached, becomes 2; on the next fetch the cached 2 becomes 1. Once the count is 0
                // or below, the id is sent in identity.
                if (cachedItems.containsKey(key)) {
                    value.setShowFrequency(((MsgItem) cachedItems.get(key)).getShowFrequency() - 1);
                } else {
                    value.setShowFrequency(value.getShowFrequency() - 1);
                }

                cachedItems.put(key, value);
                // The listener is called on the UI looper for every fetched item, whatever its
                // remaining count.
                listener.onMessage(value);
            }

            // The save key reads the login record again at persist time instead of reusing the one
            // from requestMessages.
            ObjectStorage.putObject("YSDK MSGBOX" + UserApiFacade.getInstance().getLoginRecord().open_id, cachedItems);
        }
    }
}
