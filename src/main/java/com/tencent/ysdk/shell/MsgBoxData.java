/*
 * Parses the message-box configuration response. After the base fields are read, a successful
 * response fills a map of message items keyed by message id. It also fills a separate pay popup
 * item with its enable flag. The raw JSON text is kept for getRawData, and parseMsgItem maps one
 * JSON object to a MsgItem for both the list and the pay data.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.msgbox.MsgItem;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息盒子配置：
 * 
 */
public class MsgBoxData extends BaseResponse
{

	/**
	 * Raw HashMap keyed by message id. An item with a duplicate id replaces the earlier one, and
	 * an item without an id is stored under the empty string.
	 */
	public HashMap msgItems = new HashMap();
	/**
	 * Stays true when pay_data is absent or fails to parse; only a parsed pay_data sets it from
	 * pay_enable.
	 */
	public boolean payEnabled = true;
	public MsgItem payMsgItem = null;
	private String rawData = "";
	
	
	private MsgItem parseMsgItem(JSONObject msgItemJson){
		MsgItem msgItem = new MsgItem();
		// Every field is optional: missing strings become empty and missing numbers become 0.
		msgItem.setBgPicUrl( msgItemJson.optString( "bg_pic_url",  "" ) );
		msgItem.setH5Url( msgItemJson.optString( "h5_url",  "" ) );
		msgItem.setMessageId( msgItemJson.optString( "message_id",  "" ) );
		msgItem.setMessageType( msgItemJson.optInt( "message_type", 0 ) );
		msgItem.setPushButtonText( msgItemJson.optString( "push_button_text",  "" ) );
		msgItem.setPushButtonUrl( msgItemJson.optString( "push_button_url",  "" ) );
		msgItem.setShowDelaySec( msgItemJson.optInt( "show_delay_sec", 0 ) );
		msgItem.setShowAfterSec( msgItemJson.optLong( "show_after_sec", 0 ) );
		msgItem.setShowFrequency( msgItemJson.optInt( "show_frequency", 0 ) );
		msgItem.setEndTime( msgItemJson.optLong( "end_time", 0 ) );
		msgItem.setShowType( msgItemJson.optInt("show_type", 0));
		msgItem.setText( msgItemJson.optString( "text", "" ) );
		msgItem.setTitle( msgItemJson.optString( "title", "" ) );
		msgItem.setBussinessId( msgItemJson.optString( "bussiness_id",  "" ) );
		msgItem.setDuration( msgItemJson.optLong( "duration_time", 0 ) );
		// An action is attached only when action_after_close holds an object. Its type and text
		// are set only if present; otherwise MsgAction keeps its own defaults.
		boolean hasAction = msgItemJson.has( "action_after_close" );
		if(hasAction){
			JSONObject actionObj = msgItemJson.optJSONObject( "action_after_close" );
			if ( actionObj != null )
			{
				MsgItem.MsgAction msgAction = new MsgItem.MsgAction();
				if ( actionObj.has( "type" ) )
				{
					msgAction.setActionType( actionObj.optInt( "type" ) );
				}
				if(actionObj.has( "text" )){
					msgAction.setText( actionObj.optString( "text" ));
				}
				
				msgItem.setMsgAction( msgAction );
			}
		}
		return msgItem;
	}

	private boolean parseMsgList(SafeJsonObject respObj)
    {
        boolean hasData = respObj.has("data");
        if (!hasData)
        {
            Logger2.warn("YSDK MSGBOX", respObj.toString());
            return false;
        }
        try
        {
            // The data value is read in its string form and parsed as an array. Content that is
            // not an array lands in the catch and returns false, and entries that are not objects
            // are skipped.
            JSONArray dataArr = new JSONArray(respObj.optString("data"));
            int len = dataArr.length();
            for (int i = 0; i < len; i++)
            {
                JSONObject aJsonObject = dataArr.optJSONObject(i);
                if (aJsonObject != null)
                {
                 
                	MsgItem msgItem = parseMsgItem( aJsonObject );

					msgItems.put( msgItem.getMessageId(), msgItem );
                }
            }
        } catch (Exception e)
        {
            Logger2.warn("YSDK MSGBOX", "parseJsonArray false");
            return false;
        }
        return true;
    }
	
	/**
	 * The return values of both parsers are ignored, so pay data is still read when the message
	 * list is missing or invalid.
	 */
	private void parseResponse(SafeJsonObject respObj)
	{
		// 解析消息列表
		parseMsgList( respObj );
		// 解析支付弹窗配置
		this.parsePayData( respObj );
	}

	private boolean parsePayData(SafeJsonObject respObj)
	{
		boolean hasData = respObj.opt("pay_data") != null;
		if (!hasData)
		{
			Logger2.warn("YSDK MSGBOX", respObj.toString());
			return false;
		}
		try
		{
			JSONObject aJsonObject = new JSONObject(respObj.optString("pay_data", ""));
			// Only the string "1" enables pay, and a missing key defaults to "0". A numeric 1 also
			// passes, because optString turns it into "1".
			this.payEnabled = aJsonObject.optString("pay_enable", "0").equals("1");
			
			MsgItem msgItem = parseMsgItem( aJsonObject );
			payMsgItem = msgItem;
			
		} catch (Exception e)
		{
			Logger2.warn("YSDK MSGBOX", respObj.toString() + "Error:" +  e.getMessage() );
			return false;
		}
		return true;
	}
	
	public String getRawData(){
		return rawData;
	}

	@Override
	public void onResponse(SafeJsonObject respObj)
	{
		// The raw text is saved before the return code is checked, so it is available even for
		// error responses.
		this.rawData = respObj.toString();
		
		super.parseBase(respObj);

		// retCode is read after parseBase. Any nonzero value skips all parsing and leaves the
		// defaults in place.
		if (retCode != 0)
		{
			Logger2.warn("YSDK MSGBOX", respObj.toString());
		} else
		{
			this.parseResponse(respObj);
		}
	}
}
