/*
 * Bridges H5 game JavaScript calls to YSDK login, relation and payment APIs, and returns each
 * result to the page through a JsBridge. Each js* entry point stores a callback name, a sequence
 * number and a callback id for its request kind, together with the bridge. It then starts the SDK
 * call with this object as listener. The On*Notify methods, or a direct notify call, turn the
 * result into JSON, send it once and clear that slot. All of these are synchronized on the
 * singleton, and nothing runs until enabled is true.
 */
package com.tencent.ysdk.shell;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import com.tencent.ysdk.shell.framework.web.jsbridge.JsBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class H5GameJsManager implements UserListener, LoginNotifyListener2, UserRelationListener, PayListener {


    /**
     * These are pending request slots, one set per kind. An empty name or id means nothing is
     * waiting, and a new request of the same kind overwrites an unanswered one.
     */
    private String loginCallback;
    private String relationCallback;
    private String payCallback;

    private String loginCallbackId;
    private String relationCallbackId;
    private String payCallbackId;
    private int loginSeq;
    private int relationSeq;
    private int paySeq;

    /**
     * This public switch is checked by every js* entry point. While it is false, requests are
     * ignored and the page gets no reply.
     */
    public boolean enabled = false;

    /**
     * Shared by all three request kinds, so it holds the bridge of the most recent request of any
     * kind.
     */
    private JsBridge jsBridge;
    private static H5GameJsManager instance;

    public static synchronized H5GameJsManager getInstance() {
        if ( instance == null )
        {
            instance = new H5GameJsManager();
        }
        return instance;
    }

    private H5GameJsManager() {

    }

    private synchronized void notifyPayResult( PayRet result )
    {
        // Returns silently when there is no bridge or no pending pay callback, so a pay result
        // with no waiting request is dropped.
        if ( jsBridge != null && !TextUtils.isEmpty( payCallback ) && !TextUtils.isEmpty( payCallbackId ) )
        {

            JSONObject jsonObject;
            jsonObject = new JSONObject();

            try
            {
                jsonObject.put( "flag", result.flag );
                jsonObject.put( "extend_info", result.extendInfo );
                jsonObject.put( "platform", result.platform );
                jsonObject.put( "pay_channel", result.payChannel );

                jsonObject.put( "pay_reserve1", result.payReserve1 );
                jsonObject.put( "pay_reserve2", result.payReserve2 );
                jsonObject.put( "pay_reserve3", result.payReserve3 );
                jsonObject.put( "pay_state", result.payState );
                jsonObject.put( "pay_provide_state", result.provideState );
                jsonObject.put( "pay_real_save_num", result.realSaveNum );
                jsonObject.put( "pay_ysdk_ext_info", result.ysdkExtInfo );
                jsonObject.put( "pay_msg", result.msg );
            } catch ( JSONException e )
            {
                e.printStackTrace();
            }
            // The result is sent once and the slot is then cleared, so a repeated notification for
            // the same request is not forwarded.
            jsBridge.sendResult( payCallback, paySeq, payCallbackId, jsonObject.toString() );
            payCallback = null;
            paySeq = 0;
            payCallbackId = null;
        }
    }

    private synchronized void notifyLoginResult( UserLoginRet result )
    {
        if ( jsBridge != null && !TextUtils.isEmpty( loginCallback ) && !TextUtils.isEmpty( loginCallbackId ) )
        {
            JSONObject jsonObject;
            jsonObject = new JSONObject();
            try
            {
                jsonObject.put( "flag", result.flag );

                jsonObject.put( "login_type", result.getLoginType() );
                jsonObject.put( "user_type", result.getUserType() );
                jsonObject.put( "access_token", result.getAccessToken() );
                jsonObject.put( "pay_token", result.getPayToken() );

                jsonObject.put( "reg_channel", result.getRegChannel() );

                jsonObject.put( "nick_name", result.nick_name );

                jsonObject.put( "open_id", result.open_id );

                jsonObject.put( "pf", result.pf );
                jsonObject.put( "pf_key", result.pf_key );

                jsonObject.put( "platform", result.platform );
            } catch ( JSONException e )
            {
                e.printStackTrace();
            }

            jsBridge.sendResult( loginCallback, loginSeq, loginCallbackId, jsonObject.toString() );
            loginCallback = null;
            loginSeq = 0;
            loginCallbackId = null;
        }
    }

    private synchronized void notifyRelationResult( UserRelationRet result )
    {

        if ( jsBridge != null && !TextUtils.isEmpty( relationCallback ) && !TextUtils.isEmpty( relationCallbackId ) )
        {

            JSONObject jsonObject;
            jsonObject = new JSONObject();
            try
            {
                jsonObject.put( "flag", result.flag );
                jsonObject.put( "info_type", result.info_type );
                jsonObject.put( "platform", result.platform );

                // Only the first person is sent. With a null or empty list, the JSON carries just
                // flag, info_type and platform.
                PersonInfo person = ( result.persons != null && !result.persons.isEmpty() ) ? result.persons.firstElement() : null;
                if ( person != null )
                {
                    jsonObject.put( "nick_name", person.nickName );

                    jsonObject.put( "userid", person.userId );
                    jsonObject.put( "openid", person.openId );

                    jsonObject.put( "gender", person.gender );

                    jsonObject.put( "pic_l", person.pictureLarge );
                    jsonObject.put( "pic_m", person.pictureMiddle );
                    jsonObject.put( "pic_s", person.pictureSmall );

                    jsonObject.put( "country", person.country );
                    jsonObject.put( "province", person.province );
                    jsonObject.put( "city", person.city );
                }

            } catch ( JSONException e )
            {
                e.printStackTrace();
            }

            jsBridge.sendResult( relationCallback, relationSeq, relationCallbackId, jsonObject.toString() );
            relationCallback = null;
            relationSeq = 0;
            relationCallbackId = null;
        }
    }

    /**
     * Logs when the switch is off, so an ignored JS call still leaves a trace.
     */
    private boolean isEnabled() {
        // H5Game模块未开启时不处理JS请求
        if ( !enabled )
        {
            Logger2.info( "H5GameModule is closed ,set Config Enable first." );
        }
        return enabled;
    }

    @Override
    public synchronized void OnLoginNotify( UserLoginRet ret ) {
        Logger2.debug( "H5GameJSSDKManager ", "OnLoginNotify :" + ret.flag );
        // The same check is repeated inside notifyLoginResult; here it avoids calling the notifier
        // when no JS login request is waiting.
        if ( !TextUtils.isEmpty( loginCallback ) && !TextUtils.isEmpty( loginCallbackId ) )
        {
            notifyLoginResult( ret );
        }
    }

    @Override
    public synchronized void OnPayNotify( PayRet ret ) {
        Logger2.debug( "H5GameJSSDKManager ", "OnPayNotify :" + ret.flag );
        if ( !TextUtils.isEmpty( payCallback ) && !TextUtils.isEmpty( payCallbackId ) )
        {
            notifyPayResult( ret );
        }

    }

    @Override
    public synchronized void OnRelationNotify( UserRelationRet ret ) {
        Logger2.debug( "H5GameJSSDKManager ", "OnRelationNotify :" + ret.flag );
        if ( !TextUtils.isEmpty( relationCallback ) && !TextUtils.isEmpty( relationCallbackId ) )
        {
            notifyRelationResult( ret );
        }

    }

    @Override
    public synchronized void OnWakeupNotify( WakeupRet ret ) {
        // Wakeup results are only logged, because there is no JS slot for them.
        Logger2.debug( "H5GameJSSDKManager ", "OnWakeupNotify :" + ret.flag );
    }

    public synchronized void jsLogin(JsBridge bridge, Uri uri, int seq, String callbackId, String jsShowCallBack) {
        if ( isEnabled() )
        {
            loginCallback = jsShowCallBack;
            loginSeq = seq;
            loginCallbackId = callbackId;
            jsBridge = bridge;
            // This object is registered as user listener before autoLogin, so the result arrives
            // through OnLoginNotify.
            UserApiFacade.getInstance().setUserListener( ( UserListener ) this );
            UserApiFacade.getInstance().autoLogin();
        }
    }

    public synchronized void jsPay(JsBridge bridge, Uri uri, int seq, String callbackId, String jsShowCallBack) {
        if ( isEnabled() )
        {
            payCallback = jsShowCallBack;
            paySeq = seq;
            payCallbackId = callbackId;
            jsBridge = bridge;
            PayItem item = new PayItem();
            // Item fields come from the page's URL query; a missing id, name or desc stays null.
            item.id = ( uri.getQueryParameter( "itemid" ) );
            item.name = ( uri.getQueryParameter( "item_name" ) );
            item.desc = ( uri.getQueryParameter( "item_desc" ) );
            String priceString = uri.getQueryParameter( "item_price" );
            if ( !TextUtils.isEmpty( priceString ) )
            {
                // Price and num are parsed only when present. A non-numeric value throws
                // NumberFormatException out of this method after the pay slot has already been
                // filled.
                item.price = Integer.parseInt( priceString );
            }
            String numString = ( uri.getQueryParameter( "item_num" ) );
            if ( !TextUtils.isEmpty( numString ) )
            {
                item.num = Integer.parseInt( numString );
            }

            // The midas_appkey query value is passed as the third argument of buyGoods. The result
            // comes back through OnPayNotify because this object is the pay listener.
            String moneyPerYB = ( uri.getQueryParameter( "midas_appkey" ) );

            YSDKApi.buyGoods( uri.getQueryParameter( "zoneid" ),
                    item, moneyPerYB, null, false,
                    "midasExt", "ysdkExt", this );
        }
    }

    public synchronized void jsBuyGoods(JsBridge bridge, Uri uri, int seq, String callbackId, String jsShowCallBack) {
        if ( isEnabled() )
        {
            payCallback = jsShowCallBack;
            paySeq = seq;
            payCallbackId = callbackId;
            jsBridge = bridge;
            // Passes the zoneid and item_url query values; the result fills the pay slot through
            // OnPayNotify.
            YSDKApi.buyGoods( uri.getQueryParameter( "zoneid" ),
                    uri.getQueryParameter( "item_url" ),
                    false, null,
                    "ysdkExt", this );
        }
    }

    public synchronized void jsRecharge(JsBridge bridge, Uri uri, int seq, String callbackId, String jsShowCallBack) {
        if ( isEnabled() )
        {
            payCallback = jsShowCallBack;
            paySeq = seq;
            payCallbackId = callbackId;
            jsBridge = bridge;
            // Passes the zoneid and save_value query values as given; the result also goes to the
            // pay slot through OnPayNotify.
            YSDKApi.recharge( uri.getQueryParameter( "zoneid" ),
                    uri.getQueryParameter( "save_value" ),
                    false, null,
                    "ysdkExt", this );
        }
    }

    public synchronized void jsLoginRecord(JsBridge bridge, Uri uri, int seq, String callbackId, String jsShowCallBack) {
        if ( isEnabled() )
        {
            loginCallback = jsShowCallBack;
            loginSeq = seq;
            loginCallbackId = callbackId;
            jsBridge = bridge;
            UserApiFacade.getInstance().setUserListener( ( UserListener ) this );
            // Answers at once from the stored login record instead of logging in. The record is
            // filled by getLoginRecord and sent, and only then is the user logged out.
            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord( ret );
            notifyLoginResult( ret );
            // notifyLoginResult has already cleared the login slot, so any login notification
            // raised by this logout is not forwarded to the page.
            UserApiFacade.getInstance().logout();
        }
    }

    public synchronized void jsLoginQQ(JsBridge bridge, Uri uri, int seq, String callbackId, String jsShowCallBack) {
        if ( isEnabled() )
        {
            loginCallback = jsShowCallBack;
            loginSeq = seq;
            loginCallbackId = callbackId;
            jsBridge = bridge;
            UserApiFacade.getInstance().setUserListener( ( UserListener ) this );
            // Explicit QQ login; the result comes back through OnLoginNotify.
            UserApiFacade.getInstance().login( ePlatform.QQ );
        }
    }

    public synchronized void jsRelation(JsBridge bridge, Uri uri, int seq, String callbackId, String jsShowCallBack) {
        if ( isEnabled() )
        {
            relationCallback = jsShowCallBack;
            relationSeq = seq;
            relationCallbackId = callbackId;
            jsBridge = bridge;
            UserApiFacade.getInstance().setUserListener( ( UserListener ) this );
            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord( ret );
            // With flag 0, user info is queried for the record's platform and arrives later
            // through OnRelationNotify. Any other flag is answered at once with a relation result
            // carrying only that flag.
            if ( ret.flag == 0 )
            {
                ePlatform platform = ePlatform.getEnum( ret.platform );
                UserApiFacade.getInstance().queryUserInfo( platform, this );
            }
            else
            {
                UserRelationRet relationRet = new UserRelationRet();
                relationRet.flag = ret.flag;
                notifyRelationResult( relationRet );
            }
        }
    }

    public synchronized void jsLoginWX(JsBridge bridge, Uri uri, int seq, String callbackId, String jsShowCallBack) {
        if ( isEnabled() )
        {
            loginCallback = jsShowCallBack;
            loginSeq = seq;
            loginCallbackId = callbackId;
            jsBridge = bridge;
            UserApiFacade.getInstance().setUserListener( ( UserListener ) this );
            // Same flow as jsLoginQQ, but for the WX platform.
            UserApiFacade.getInstance().login( ePlatform.WX );
        }
    }
}
