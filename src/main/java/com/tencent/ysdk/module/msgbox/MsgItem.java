/*
 * Serializable data holder for one message-box entry: its text, links, timing and frequency
 * settings, a type code from MsgItemType, an optional MsgAction and an optional bubble command.
 * Values go in through setters and come out through getters. cloneSelf builds a new item from the
 * getters. printMsgItemMap renders a map of items as a JSON string for logging. MsgActionType and
 * MsgItemType are source-only sets of int constants that name the values used in messageType and
 * MsgAction.actionType.
 */
package com.tencent.ysdk.module.msgbox;

import com.tencent.ysdk.module.icon.IBubbleCommand;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个系统消息对象<br/>
 */
public class MsgItem implements Serializable {

	/**
	 * Returns the literal "null" for a null or empty map. Otherwise it puts the map's values into
	 * a JSONArray under the key "item" and drops the keys, so a map with two entries yields an
	 * object with a two-element "item" array.
	 */
	public static String printMsgItemMap(Map<String, MsgItem> map) {
		String logStr = "null";
		if (map != null && !map.isEmpty()) {
			JSONArray jsonArray = new JSONArray();
			for (Map.Entry<String, MsgItem> entry : map.entrySet()) {
				MsgItem i = entry.getValue();
				jsonArray.put(i);
			}

			JSONObject tmpJsonObject = new JSONObject();
			// The exception is ignored, so on failure the object stays empty and its string form
			// is "{}".
			try {
				tmpJsonObject.put("item", jsonArray);
			} catch (JSONException e) {
			}

			logStr = tmpJsonObject.toString();

		}

		return logStr;
	}

	private String bgPicUrl; //背景图片链接
	/**
	 * This is a boxed Long, so it can be null and prints as "null" in toString.
	 */
	private Long endTime;//消息结束时间
	private String h5Url;//h5Url
	private String messageId;//消息唯一标识串
	/**
	 * Expected values are 1 pop window, 2 tips view, 3 toast and 4 webview, per MsgItemType; it
	 * defaults to 0, which matches none of them.
	 */
	private int messageType;//类型 @MsgItemType

	private String pushButtonText;//推送按钮文字
	private String pushButtonUrl;//推送按钮地址

	private long showAfterSec;//展示时间
	private int showDelaySec;//推荐弹出前延时
	private int showFrequency;//每日展示最大次数
	private int showType;

	private String text;//消息内容
	private String title; //消息标题

	private String bussinessId;//业务id

	private long duration; // 显示时长

	private MsgAction msgAction;


	private IBubbleCommand mBubbleCommand; //气泡命令,只有 @MsgActionType == SHOW_ICON_BUBBLE，有效

	/**
	 * Copies every field through its getter except mBubbleCommand, so the clone's bubble command
	 * is null until it is set again.
	 */
	public MsgItem cloneSelf() {
		MsgItem r = new MsgItem();
		r.setBgPicUrl(this.getBgPicUrl());
		r.setEndTime(this.getEndTime());
		r.setH5Url(this.getH5Url());
		r.setMessageId(this.getMessageId());
		r.setMessageType(this.getMessageType());
		r.setPushButtonText(this.getPushButtonText());
		r.setPushButtonUrl(this.getPushButtonUrl());
		r.setShowAfterSec(this.getShowAfterSec());
		r.setShowDelaySec(this.getShowDelaySec());
		r.setShowFrequency(this.getShowFrequency());
		r.setShowType(this.getShowType());
		r.setText(this.getText());
		r.setTitle(this.getTitle());
		r.setBussinessId(this.getBussinessId());
		r.setDuration(this.getDuration());
		// The MsgAction reference is shared rather than copied, so changing the action on either
		// item changes it on both.
		r.setMsgAction(this.msgAction);
		return r;
	}

	public String getBgPicUrl() {
		return bgPicUrl;
	}

	public IBubbleCommand getBubbleCommand() {
		return mBubbleCommand;
	}

	public String getBussinessId() {
		return bussinessId;
	}

	public long getDuration() {
		return duration;
	}

	public Long getEndTime() {
		return endTime;
	}

	public String getH5Url() {
		return h5Url;
	}

	public String getMessageId() {
		return messageId;
	}

	public int getMessageType() {
		return messageType;
	}

	public MsgAction getMsgAction() {
		return msgAction;
	}

	public String getPushButtonText() {
		return pushButtonText;
	}

	public String getPushButtonUrl() {
		return pushButtonUrl;
	}

	public long getShowAfterSec() {
		return showAfterSec;
	}

	public int getShowDelaySec() {
		return showDelaySec;
	}

	public int getShowFrequency() {
		return showFrequency;
	}

	public int getShowType() {
		return showType;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public void setBgPicUrl(String bgPicUrl) {
		this.bgPicUrl = bgPicUrl;
	}

	public void setBubbleCommand(IBubbleCommand command) {
		this.mBubbleCommand = command;
	}

	public void setBussinessId(String bussinessId) {
		this.bussinessId = bussinessId;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setMsgAction(MsgAction msgAction) {
		this.msgAction = msgAction;
	}

	public void setPushButtonText(String pushButtonText) {
		this.pushButtonText = pushButtonText;
	}

	public void setPushButtonUrl(String pushButtonUrl) {
		this.pushButtonUrl = pushButtonUrl;
	}

	public void setShowAfterSec(long showAfterSec) {
		this.showAfterSec = showAfterSec;
	}

	public void setShowDelaySec(int showDelaySec) {
		this.showDelaySec = showDelaySec;
	}

	public void setShowFrequency(int showFrequency) {
		this.showFrequency = showFrequency;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// The bubble command is left out, and MsgAction has no toString of its own, so it prints
		// as a class name and hash.
		return "MsgItem{" +
				"bgPicUrl='" + bgPicUrl + '\'' +
				", endTime=" + endTime +
				", h5Url='" + h5Url + '\'' +
				", messageId='" + messageId + '\'' +
				", messageType=" + messageType +
				", pushButtonText='" + pushButtonText + '\'' +
				", pushButtonUrl='" + pushButtonUrl + '\'' +
				", showAfterSec=" + showAfterSec +
				", showDelaySec=" + showDelaySec +
				", showFrequency=" + showFrequency +
				", showType=" + showType +
				", text='" + text + '\'' +
				", title='" + title + '\'' +
				", bussinessId='" + bussinessId + '\'' +
				", duration=" + duration +
				", msgAction=" + msgAction +
				'}';
	}

	/**
	 * 消息事件类型<br/>
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface MsgActionType {
		/**
		 * 无行为
		 */
		int NONE = 0;
		/**
		 * 显示气泡
		 */
		int SHOW_ICON_BUBBLE = 1;
	}


	/**
	 * 消息框弹出类型<br/>
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface MsgItemType {
		/**
		 * PopWindow形式的消息框<br/>
		 */
		int POP_WINDOW = 1;
		/**
		 * Toast消息<br/>
		 */
		int TOAST = 3;
		/**
		 * Tips形式消息<br/>
		 */
		int TIPS_VIEW = 2;
		/**
		 * 显示带有h5Url的Webview对话框<br/>
		 */
		int WEBVIEW = 4;
	}

	/**
	 * 消息事件对象<br/>
	 */
	static public class MsgAction implements Serializable {
		/**
		 * Defaults to 0, which is MsgActionType.NONE, when never set.
		 */
		private int actionType; //见 @MsgActionType
		private String text; //actionType附加数据

		public int getActionType() {
			return actionType;
		}

		public String getText() {
			return text;
		}

		public void setActionType(int actionType) {
			this.actionType = actionType;
		}


		public void setText(String text) {
			this.text = text;
		}
	}

}
