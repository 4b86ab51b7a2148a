/*
 * Shows a full-screen dialog that hosts a web view loading a payment page, whose query string is
 * built from the current login record plus either a goods purchase or a recharge request. The
 * static factories assemble a parameter map, URL-encode it and pass it to the constructor, which
 * registers a local broadcast receiver, loads the page and starts a five-second load timer.
 * Messages from the page arrive as broadcasts carrying a type and a query-string payload; they are
 * parsed into a map and routed to mark the page loaded, report success or report closing. Each
 * ending path reports a PayRet to the listener and dismisses, and dismissal stops the timer and
 * unregisters the receiver.
 */
package com.tencent.ysdk.shell;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.shell.framework.web.browser.BrowserManager;
import com.tencent.ysdk.shell.framework.web.browser.BrowserView;
import com.tencent.ysdk.shell.framework.web.browser.BrowserWrapper;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("ViewConstructor")
public class H5PayDialog extends Dialog {
    /**
     * Set only when the page sends a status with ret "0"; the five-second timeout reads it to
     * decide whether the page failed to load.
     */
    private final AtomicBoolean loaded;
    /**
     * Main-looper handler that runs the load timeout; on dismiss its pending callbacks are removed
     * and it is set to null.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private PayListener payListener;
    /**
     * Kept so that a ret "0" status can tell the view the page has finished loading.
     */
    private BrowserView webView;


    /**
     * 构建支付页的 Dialog
     *
     * @param context  上下文
     * @param query    参数
     * @param listener 支付结果监听
     */
    public H5PayDialog(@NonNull Context context, String query, PayListener listener) {
        super(context);
        this.loaded = new AtomicBoolean(false);
        Logger2.debug("YSDK.H5PayDialog", "H5PayDialog");
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // Cleanup on dismiss: removing the pending timeout stops it from reporting a load failure
        // after the dialog is gone, and unregistering the receiver ends listening, which lasts
        // from construction until dismissal.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger2.debug("YSDK.H5PayDialog", "onDismiss");
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                handler = null;
                if (payReceiver != null) {
                    LocalBroadcastManager.getInstance(YSDKCore.getInstance().getAppContext()).unregisterReceiver(payReceiver);
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter("com.tencent.ysdk.YSDK_H5_PAY_ACTION_RECEIVER");
        // The payReceiver field initializer has already run here, because instance initializers
        // execute after super() and before the rest of the constructor body, so a non-null
        // receiver is registered.
        LocalBroadcastManager.getInstance(YSDKCore.getInstance().getAppContext()).registerReceiver(payReceiver, intentFilter);
        // Window features must be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.payListener = listener;
        webView = new BrowserView(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        BrowserWrapper h5 = BrowserManager.getOrCreate(64, webView);
        if (YSDKCore.getInstance().isTestEnvironment()) {
            FreeLoginManager.getInstance().isCloudEnv();
        }
        // The query is appended after '?' as given; encodeParams ends it with a trailing '&'.
        String url = "https://cdn.h5pay.example/common-h5/pay/index.html?" + query;
        Logger2.debug("YSDK.H5PayDialog", "url= " + url);
        h5.loadUrl(url);
        // The layout and the container id come from the plugin context's resources, and the web
        // view is added to that container filling it in both directions.
        @SuppressLint("InflateParams") View contentView =
                LayoutInflater.from(YSDKCore.getInstance().getPluginContext()).inflate(ResourceUtils2.findLayoutId("com_tencent_ysdk_h5_pay_dialog"), null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((FrameLayout) contentView.findViewById(ResourceUtils2.findViewId("com_tencent_h5_pay_webview_container")))
                .addView(webView, layoutParams);
        setContentView(contentView);
        setupWindow();
        // If no ret "0" status has set loaded within 5000 ms, the loader is hidden, payState 2 /
        // ret 1 / flag 1 with a load-failure message is reported, and the dialog dismisses. A
        // listener exception is only logged, so the dismiss still happens.
        handler.postDelayed(new Runnable() {//5S 后没有加载出来，提示加载失败
            @Override
            public void run() {
                if (!loaded.get()) {
                    CommonLoadingManager.getInstance().hideLoading();
                    try {
                        if (H5PayDialog.this.payListener != null) {
                            PayRet payRet = new PayRet();
                            payRet.payState = 2;
                            payRet.ret = 1;
                            payRet.flag = 1;
                            payRet.msg = "pay h5 load fail";
                            H5PayDialog.this.payListener.OnPayNotify(payRet);
                        }
                    } catch (Exception e) {
                        Logger2.error("YSDK.H5PayDialog", "notify pay result fail " + e.getMessage());
                    }
                    dismiss();
                }
            }
        }, 5 * 1000);
    }

    public static H5PayDialog createBuyGoodsDialog(@NonNull Context context, PayBuyGoodsPara para,
                                                   PayListener listener) {
        // Login and platform fields go in first; putBuyGoodsParams then adds the goods fields and
        // replaces the platform's "c" value with "goods".
        Map<String, String> params = buildBuyGoodsParams(new HashMap<String, String>());
        params = putBuyGoodsParams(params,para.goodsTokenUrl, para.prodcutId);
        String query = encodeParams(params);
        return new H5PayDialog(context, query, listener);
    }

    /**
     * 充值
     *
     * @param context     上下文
     * @param serverId    zoneId
     * @param goodsNumStr goodsNumStr
     * @param listener    支付结果监听
     */
    public static H5PayDialog createRechargeDialog(@NonNull Context context, String serverId, String goodsNumStr,
                                                   PayListener listener) {
        // Unlike the goods flow, recharge keeps the platform-specific "c" from buildBuyGoodsParams
        // and adds the count, zone and fixed version fields.
        Map<String, String> params = buildBuyGoodsParams(new HashMap<String, String>());
        params = buildRechargeParams(params, serverId, goodsNumStr);
        String query = encodeParams(params);
        Logger2.debug("YSDK.H5PayDialog", "buildRechargeH5PayDialog= " + query);
        return new H5PayDialog(context, query, listener);
    }

    /**
     * Splits the page's payload on '&', then each pair on '='. A pair is kept only when it splits
     * into exactly two parts, so "a=1&b&c=x=y&d=" yields just {a=1}: "b" and "d=" give one part
     * and "c=x=y" gives three. Values are not URL-decoded, and a repeated key keeps its last
     * value.
     */
    private Map<String, String> parseQueryParams(String queryParam) {
        Map<String, String> queryParams = new HashMap<String, String>();
        if (TextUtils.isEmpty(queryParam)) {
            return queryParams;
        }
        String[] params = queryParam.split("&");
        if (params == null || params.length == 0) {
            return queryParams;
        }
        for (String param : params) {
            if (TextUtils.isEmpty(param)) {
                continue;
            }
            String[] ss = param.split("=");
            if (ss == null || ss.length != 2) {
                continue;
            }
            queryParams.put(ss[0], ss[1]);
        }
        return queryParams;
    }

    /**
     * Only a null or empty map is replaced with a new one, so a filled map from
     * buildBuyGoodsParams is changed in place and returned. Because "c" is put here, after the
     * platform branch, it overwrites the platform value.
     */
    private static Map<String, String> putBuyGoodsParams(Map<String, String> params, String goodsTokenUrl, String productId) {
        if (params == null || params.isEmpty()) {
            params = new HashMap<>();
        }
        params.put("params",goodsTokenUrl);
        params.put("c", "goods");
        params.put("prodcutId", productId);
        params.put("ysdkPayType", "buyGoods");
        Logger2.debug("YSDK_PAY", "productId= " + productId);
        return params;
    }

    /**
     * 处理JsBridge通道相关的通信
     */
    private void handleJsbMessage(@NonNull String jsbType, Map<String, String> params) {
        // A status type is passed to handlePayResult. The success type reports payState 0 / ret 0
        // / flag 0 and dismisses. Any other type is ignored.
        switch (jsbType) {
            case "com.tencent.ysdk.YSDK_H5_PAY_STATUS_TYPE":
                handlePayResult(params);
                break;
            case "com.tencent.ysdk.YSDK_H5_PAY_SUCC_TYPE":
                if (payListener != null) {
                    PayRet payRet = new PayRet();
                    payRet.payState = 0;
                    payRet.ret = 0;
                    payRet.flag = 0;
                    payRet.msg = "pay success";
                    payListener.OnPayNotify(payRet);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Adds the five cloud identity fields only when FreeLoginManager reports a cloud environment;
     * otherwise the map is left unchanged.
     */
    private static void putCloudParams(@NonNull Map<String, String> params) {
        if (FreeLoginManager.getInstance().isCloudEnv()) {
            params.put("client_offerid", FreeLoginManager.getInstance().getClientOfferId());
            params.put("client_openid", FreeLoginManager.getInstance().getClientOpenId());

            params.put("linkid", FreeLoginManager.getInstance().getLinkId());
            params.put("cloud_platform", "cloud");
            params.put("platformid", FreeLoginManager.getInstance().getCloudPlatformId());
        }
    }

    /**
     * 构建购买道具参数
     *
     * @param params 预传入的 params Map
     * @return 构建后的 params Map
     */
    private static Map<String, String> buildBuyGoodsParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("m", "buy");
        // Session fields depend on the login platform. Each of the four known platforms sets its
        // own "c", account and session type. The QQ branch sends the pay token as openkey, while
        // WX and Guest send the access token. The Phone branch sets no openid or openkey and,
        // below, gets no wxAppid fields. A platform matching none of the four gets only the common
        // fields.
        UserLoginRet loginRet = UserApiFacade.getInstance().getLoginRecord();
        if (loginRet.platform == ePlatform.QQ.val()) {
            params.put("c", "game");
            params.put("account", "qq");
            params.put("sessionid", "openid");
            params.put("sessiontype", "kp_actoken");
            params.put("openid", loginRet.open_id);
            params.put("openkey", loginRet.getPayToken());
        } else if (loginRet.platform == ePlatform.WX.val()) {
            params.put("c", "wechat_game");
            params.put("account", "wechat");
            params.put("sessionid", "hy_gameid");
            params.put("sessiontype", "wc_actoken");
            params.put("openid", loginRet.open_id);
            params.put("openkey", loginRet.getAccessToken());
        } else if (loginRet.platform == ePlatform.Guest.val()) {
            params.put("c", "dummy_game");
            params.put("account", "dummy");
            params.put("sessionid", "hy_gameid");
            params.put("sessiontype", "st_dummy");
            params.put("openid", loginRet.open_id);
            params.put("openkey", loginRet.getAccessToken());
        } else if (loginRet.platform == ePlatform.Phone.val()) {
            params.put("c", "dummy_game");
            params.put("account", "dummy");
            params.put("user_type", "phone_no");
            params.put("sessionid", "hy_gameid");
            params.put("sessiontype", "st_local_third_party");
        }
        // Both wxAppid keys carry the same value, and both are left out only for Phone logins.
        if (loginRet.platform != ePlatform.Phone.val()) {
            params.put("wxAppid", YSDKCore.getInstance().getWxAppId());
            params.put("wxAppid2", YSDKCore.getInstance().getWxAppId());
        }
        // sandbox mirrors the test-environment flag as "1" or "0".
        if (YSDKCore.getInstance().isTestEnvironment()) {
            params.put("sandbox", "1");
        } else {
            params.put("sandbox", "0");
        }
        params.put("appid", YSDKCore.getInstance().getOfferId());
        params.put("pf", loginRet.pf);
        params.put("pfkey", loginRet.pf_key);

        putCloudParams(params);
        return params;
    }


    /**
     * 构建充值相关参数
     *
     * @param params      预传入的 params Map
     * @param serverId    zoneId
     * @param goodsNumStr goodsNumStr
     * @return 构建后的 params Map
     */
    private static Map<String, String> buildRechargeParams(Map<String, String> params, String serverId, String goodsNumStr) {
        // Adds the count exactly as passed in goodsNumStr, the zone id, fixed "_version" and "as"
        // values, and ysdkPayType "recharge", where the goods flow sets "buyGoods".
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("n", goodsNumStr);
        params.put("_version", "v3");
        params.put("as", "1");
        params.put("zoneid", serverId);
        params.put("ysdkPayType", "recharge");
        return params;
    }

    /**
     * 生成支付页的参数
     *
     * @param params pay params
     * @return 返回拼接后的字符串
     */
    private static String encodeParams(Map<String, String> params) {
        // Appends key=value& for each entry, URL-encoding only the values as UTF-8, in HashMap
        // iteration order, which is unspecified. Every pair, the last one included, ends with '&':
        // {m=buy, n=5} gives "m=buy&n=5&" or "n=5&m=buy&". A null or empty map yields "". If
        // encoding throws, for example on a null value, the loop stops and the pairs appended so
        // far are returned.
        String url = "";
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder();
        try {
            Iterator<Map.Entry<String, String>> entrys = params.entrySet().iterator();
            while (entrys.hasNext()) {
                String key = entrys.next().getKey();
                // 对所有的参数做 encode
                String value = URLEncoder.encode(params.get(key), Charset.forName("UTF-8").name());
                builder.append(key).append("=").append(value).append("&");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        url = builder.toString();
        Logger2.debug("YSDK.H5PayDialog", "generatePayParams url= " + url);
        return url;
    }

    /**
     * "0" means the page finished loading: it sets loaded, so the timeout finds it and does
     * nothing, and it hides the loader. "1002" reports payState 1 / ret 1 / flag 1 and dismisses.
     * A missing ret, or any other value, is ignored.
     */
    private void handlePayResult(Map<String, String> params) {
        String ret = params.get("ret");
        if (TextUtils.isEmpty(ret)) {
            return;
        }
        switch (ret) {
            case "0":
                loaded.set(true);
                CommonLoadingManager.getInstance().hideLoading();
                if (this.webView != null) {
                    this.webView.onPageLoaded();
                }
                break;
            case "1002": //用户关闭了支付页面
                Logger2.debug("YSDK.H5PayDialog", "handleH5PayStatus close event");
                if (payListener != null) {
                    PayRet payRet = new PayRet();
                    payRet.ret = 1;
                    payRet.flag = 1;
                    payRet.payState = 1;
                    payRet.msg = "pay page close";
                    payListener.OnPayNotify(payRet);
                }
                dismiss();
                break;
            default:
                break;

        }
    }

    /**
     * Fills the screen with a transparent background, anchored to the bottom with no decor
     * padding; the dialog is cancelable, including by touches outside it.
     */
    void setupWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window win = getWindow();
        if (win != null) {
            WindowManager.LayoutParams winParams = win.getAttributes();
            winParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            winParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            win.setBackgroundDrawableResource(android.R.color.transparent);
            win.setAttributes(winParams);
            win.setGravity(Gravity.BOTTOM);
            View decorView = win.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            // Releasing the loading manager is posted to the decor view's queue, so it runs later
            // on the main thread instead of during setup.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    CommonLoadingManager.getInstance().release();
                }
            });
        }
    }


    /**
     * Handles broadcasts with the action registered in the constructor. Only intents with a
     * non-empty type extra are processed: the data extra is parsed and routed, and any exception
     * is logged instead of escaping onReceive.
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.debug("YSDK.H5PayDialog", "onReceive " + toString());
            try {
                String jsbType = intent.getStringExtra("YSDK_H5_PAY_JSB_TYPE");
                if (!TextUtils.isEmpty(jsbType)) {
                    String query = intent.getStringExtra("YSDK_H5_PAY_JSB_DATA");
                    Map<String, String> queryParams = parseQueryParams(query);

                    handleJsbMessage(jsbType, queryParams);
                    Logger2.debug("YSDK.H5PayDialog", "onReceive query= " + query +
                            " ,jsbType= " + jsbType);
                }
            } catch (Exception e) {
                Logger2.debug("YSDK.H5PayDialog", "captcha verify receiver fail " + e.getMessage());
            }
        }
    };

    /**
     * Catches the back key on its down event: it reports a cancel (payState 1 / ret 1 / flag 1),
     * dismisses, and marks the event handled, so the default dispatch never receives it. The up
     * event and every other key go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                Logger2.debug("YSDK.H5PayDialog", "onBackPressed");
                handled = true;
                PayRet payRet = new PayRet();
                payRet.ret = 1;
                payRet.flag = 1;
                payRet.payState = 1;
                payRet.msg = "pay cancel";
                if (payListener != null) {
                    payListener.OnPayNotify(payRet);
                }
                dismiss();
            }
        }
        if (!handled) {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }
}
