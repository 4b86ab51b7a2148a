/*
 * Shows a full-screen dialog that hosts a web captcha page and turns the page's replies into a
 * verification request and a listener callback. The constructor registers a local broadcast
 * receiver. Bridge messages arrive there as a type plus an ampersand-separated query, which
 * handleCaptchaMessage splits, parses and routes to the status or result handler. onCreate loads
 * the page hidden, starts a timeout, and hooks dismissal so that the timeout and the receiver are
 * both released. A status of 0 sizes and reveals the page; a passing result sends a CaptchaRequest
 * whose response decides onSuccess or onFail before the dialog closes.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.shell.framework.web.browser.BrowserFrame;
import com.tencent.ysdk.shell.framework.web.browser.BrowserManager;
import com.tencent.ysdk.shell.framework.web.browser.BrowserWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证码对话框
 */

public class CaptchaVerifyDialog extends Dialog {

    private BrowserWrapper webView;
    private FrameLayout webContainer;

    private CaptchaListener listener;

    /**
     * Runs on the main looper. Only a message whose what is 231044 acts, and only while a listener
     * is set: it hides the loading view, closes the dialog and reports failure.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            if (msg.what != 231044) {
                return;
            }
            if (listener != null) {
                CommonLoadingManager.getInstance().hideLoading();
                dismiss();
                listener.onFail(1, 104014, "captcha load fail");
            }
        }
    };

    /**
     * Receives the captcha bridge broadcasts. A message without a type is ignored, and any
     * exception from handling is logged rather than thrown.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.info("YSDK.CaptchaVerifyDialog", "onReceive");
            try {
                String jsBridgeType = intent.getStringExtra("YSDK_CAPTCHA_JSB_TYPE");
                if (!TextUtils.isEmpty(jsBridgeType)) {
                    String msg = intent.getStringExtra("YSDK_CAPTCHA_JSB_DATA");
                    handleCaptchaMessage(jsBridgeType, msg);
                }
            } catch (Exception e) {
                Logger2.info("YSDK.CaptchaVerifyDialog", "captcha verify receiver fail " + e.getMessage());
            }
        }
    };

    /**
     * Registers the receiver at once, so broadcasts can arrive before the dialog is shown. It is
     * unregistered only in the dismiss listener set up in onCreate.
     */
    public CaptchaVerifyDialog(@NonNull Context context, CaptchaListener listener) {
        super(context);
        // An Activity context becomes the owner, which adjustLayout passes to the notch check.
        if (context instanceof Activity) {
            this.setOwnerActivity((Activity) context);
        }
        this.listener = listener;

        IntentFilter filter = new IntentFilter("com.tencent.ysdk.YSDK_CAPTCHA_VERIFY_ACTION_RECEIVER");
        Context appContext = YSDKCore.getInstance().getAppContext();
        LocalBroadcastManager.getInstance(appContext).registerReceiver(resultReceiver, filter);

        CommonLoadingManager.getInstance().release();
    }

    /**
     * Returns 0 for null, empty or non-numeric text, e.g. "12px" gives 0, which handleVerifyStatus
     * treats as no size given.
     */
    private int parseIntSafe(String data) {
        int value = 0;
        if (!TextUtils.isEmpty(data)) {
            try {
                value = Integer.parseInt(data);
            } catch (NumberFormatException ignored) {
                value = 0;
            }
        }
        return value;
    }

    /**
     * Builds a key-to-value map from key=value pieces. A piece with no '=' or an empty side is
     * skipped, so "width=" and "=5" are dropped. A repeated key keeps its last value, and "a=b=c"
     * stores a as b.
     */
    private Map parseQuery(@NonNull String[] querys) {
        Map map = new HashMap();
        for (String query : querys) {
            if (TextUtils.isEmpty(query)) {
                continue;
            }
            String[] param = query.split("=");
            if (param == null || param.length < 2) {
                continue;
            }
            if (TextUtils.isEmpty(param[0]) || TextUtils.isEmpty(param[1])) {
                continue;
            }
            map.put(param[0], param[1]);
        }
        return map;
    }

    /**
     * Called from onCreate before setContentView. adjustLayout requests the no-title feature,
     * which a window accepts only before content is added.
     */
    private void initDialog() {
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.adjustLayout();
    }

    private void handleCaptchaMessage(String jsBridgeType, String msg) {
        Logger2.info("YSDK.CaptchaVerifyDialog", "handleCaptchaMsg");
        if (TextUtils.isEmpty(jsBridgeType) || TextUtils.isEmpty(msg)) {
            return;
        }
        Logger2.info("YSDK.CaptchaVerifyDialog", "handleCaptchaMsg jsbType= " + jsBridgeType + " , query= " + msg);
        String[] querys = msg.split("&");
        if (querys == null || querys.length <= 0) {
            return;
        }
        // 收到消息就解除超时
        if (timeoutHandler.hasMessages(231044)) {
            timeoutHandler.removeMessages(231044);
        }
        // Unknown types fall through with no action, but the timeout has already been cleared by
        // then.
        switch (jsBridgeType) {
            case "com.tencent.ysdk.YSDK_CAPTCHA_VERIFY_STATUS_TYPE":
                // 验证码状态消息回调
                Map statusMap = parseQuery(querys);
                handleVerifyStatus(statusMap);
                break;
            case "com.tencent.ysdk.YSDK_CAPTCHA_VERIFY_RESULT_TYPE":
                Map queryMap = parseQuery(querys);
                handleVerifyResult(queryMap);
                break;
        }

    }

    /**
     * A missing or non-zero ret only shows a toast with errorCode and closes the dialog; the
     * listener gets no callback on this path. With ret "0", the two verification values from the
     * page are sent to the server, and the response callback notifies the listener before closing
     * the dialog.
     */
    private void handleVerifyResult(@NonNull Map map) {
        Logger2.info("YSDK.CaptchaVerifyDialog", "handleCaptchaVerifyResult");
        CommonLoadingManager.getInstance().release();
        String ret = (String) map.get("ret");
        if (TextUtils.isEmpty(ret) || !"0".equals(ret)) {
            // 验证码结果返回失败
            String errorCode = (String) map.get("errorCode");
            String errorMessage = (String) map.get("errorMessage");
            // The positional %1$s takes errorCode, which prints as null when the key was absent.
            String toast = String.format("验证失败，请稍后重试(%1$s)", errorCode);
            ToastUtil.show(toast);
            dismiss();
            Logger2.error("YSDK.CaptchaVerifyDialog", "handleCaptchaVerifyResult fail errorCode= "
                    + errorCode + " ,errorMessage= " + errorMessage);
            return;
        }
        String ticket = (String) map.get("ticket");
        String randStr = (String) map.get("randstr");
        RequestManager manager = RequestManager.getInstance();
        CaptchaRequest request = new CaptchaRequest(ticket, randStr, new ResponseCallback<SmsCaptchaVerifyResponse>() {
            @Override
            public void onResponse(SmsCaptchaVerifyResponse response) {
                Logger2.info("YSDK.CaptchaVerifyDialog", "response= " + response.toString());
                CommonLoadingManager.getInstance().hideLoading();
                // Without a listener the dialog just closes; the loading view is hidden first in
                // either case.
                if (listener == null) {
                    dismiss();
                    return;
                }
                // A request error reports response.flag; a passed request with a failed captcha
                // reports the captcha response code; otherwise success with the SMS sequence.
                if (response.ret != 0) {
                    listener.onFail(response.ret, response.flag, response.msg);
                } else if (!response.isCaptchaPassed()) {
                    listener.onFail(response.ret, response.getCaptchaResponse(), response.msg);
                } else {
                    listener.onSuccess(response.getSmsSeq());
                }
                dismiss();
            }
        });
        manager.send(request);
    }

    /**
     * Makes the window transparent, full-screen and centred. On notched screens it also lets the
     * window extend into the cutout under a fullscreen stable layout. A null window or any
     * exception leaves the defaults in place.
     */
    private void adjustLayout() {
        try {
            Window window = this.getWindow();
            if (window == null) {
                return;
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 去掉标题栏
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            if (NotchUtils.hasNotch(getOwnerActivity())) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Acts on the page's load status. 0 sizes and reveals the page, 1002 closes without notifying
     * the listener, and 1001 reports failure code 104014. Any other value, or a missing ret, does
     * nothing.
     */
    private void handleVerifyStatus(@NonNull Map map) {
        Logger2.info("YSDK.CaptchaVerifyDialog", "handleCaptchaVerifyStatus");
        String ret = (String) map.get("ret");
        if (!TextUtils.isEmpty(ret)) {
            Logger2.info("YSDK.CaptchaVerifyDialog", "handleCaptchaVerifyStatus ret= " + ret);
            switch (ret) {
                case "0":
                    // 加载验证码成功
                    if (webView != null) {
                        // 验证码加载成功之后，隐藏掉关闭按钮，使用内置的关闭按钮
                        webView.hideCloseButton();
                        ViewGroup.LayoutParams params = webContainer.getLayoutParams();
                        String widthStr = (String) map.get("width");
                        String heightStr = (String) map.get("height");
                        int width = parseIntSafe(widthStr);
                        int height = parseIntSafe(heightStr);
                        // Width and height each fall back to 261 dp when absent or not positive. A
                        // raw value above the screen size in pixels becomes that pixel size;
                        // otherwise it is read as dp. For example, width 300 on a 1080-pixel
                        // screen is converted as 300 dp.
                        if (width <= 0) {
                            width = DisplayUtils.dpToPx(getContext(), 261);
                        } else if (width > DisplayUtils.getScreenWidth(getContext())) {
                            width = DisplayUtils.getScreenWidth(getContext());
                        } else {
                            width = DisplayUtils.dpToPx(getContext(), width);
                        }
                        if (height <= 0) {
                            height = DisplayUtils.dpToPx(getContext(), 261);
                        } else if (height > DisplayUtils.getScreenHeight(getContext())) {
                            height = DisplayUtils.getScreenHeight(getContext());
                        } else {
                            height = DisplayUtils.dpToPx(getContext(), height);
                        }

                        Logger2.info("YSDK.CaptchaVerifyDialog", "width= " + width + " , height= " + height
                                + " , widthStr= " + widthStr + " , heightStr= " + heightStr);
                        params.width = width;
                        params.height = height;
                        // The page was set INVISIBLE in onCreate; this is where it first shows.
                        webView.setVisibility(View.VISIBLE);
                    }
                    CommonLoadingManager.getInstance().hideLoading();
                    break;
                case "1002":
                    CommonLoadingManager.getInstance().hideLoading();
                    dismiss();
                    break;
                case "1001":
                    CommonLoadingManager.getInstance().hideLoading();
                    if (listener != null) {
                        listener.onFail(1, 104014, "captcha load fail");
                    }
                    dismiss();
                    break;
            }
        }
    }

    /**
     * A back-key down event closes the dialog and is consumed; every other event gets normal
     * handling.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The frame handed to BrowserManager is the view later added to the container at full
        // size, so the web content appears inside the inflated layout.
        BrowserFrame bf = new BrowserFrame(getContext(), 1, 1);
        webView = BrowserManager.getOrCreate(64, bf);
        FreeLoginManager.getInstance().isCloudEnv();
        // The app's QQ app id fills the first slot of the configured URL pattern; a built-in
        // pattern is used when none is configured.
        String url = String.format(ConfigReader.getString("YSDK_CAPTCHA_URL", "https://cdn.example/waterwall/index.html?appId=%1$s"),
                YSDKCore.getInstance().getQqAppId());
        Logger2.info("YSDK.CaptchaVerifyDialog", "url= " + url);
        webView.loadUrl(url);
        webView.setVisibility(View.INVISIBLE);
        // Inflated with the plugin context; the layout and container ids are looked up by name
        // through ResourceUtils2.
        LayoutInflater inflater = LayoutInflater.from(YSDKCore.getInstance().getPluginContext());
        View dialogView = inflater.inflate(ResourceUtils2.findLayoutId("com_tencent_ysdk_captcha_verify_dialog"), null);
        this.setContentView(dialogView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        webContainer = (FrameLayout) findViewById(ResourceUtils2.findViewId("com_tencent_captcha_verify_webview_container"));
        webContainer.addView(bf, params);
        // Every dismissal path, whether timeout, back key, the page's close or a result, clears a
        // pending timeout and unregisters the receiver.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger2.info("YSDK.CaptchaVerifyDialog", "onDismiss -> dialog dismiss");
                timeoutHandler.removeMessages(231044);
                if (resultReceiver != null) {
                    Context appContext = YSDKCore.getInstance().getAppContext();
                    LocalBroadcastManager.getInstance(appContext).unregisterReceiver(resultReceiver);
                }
            }
        });

        // Only onClose acts: closing from inside the page hides the loading view and dismisses
        // without calling the listener.
        webView.setListener(new BrowserWrapper.Listener() {
            @Override
            public void onOpen() {

            }

            @Override
            public void onClose(int activityResultCode) {
                // 点击验证码内部的关闭，关闭流程
                CommonLoadingManager.getInstance().hideLoading();
                dismiss();
            }

            @Override
            public void onDestroy() {
            }
        });

        // If no captcha message arrives within 5000 ms and the dialog is still showing, the
        // timeout handler fails the flow with 104014.
        Message msg = Message.obtain();
        msg.what = 231044;
        timeoutHandler.sendMessageDelayed(msg, 5000L);
    }

    /**
     * onSuccess receives the SMS sequence from a passed verification. onFail receives ret, a code
     * (104014 for a load failure or timeout), and a message.
     */
    public interface CaptchaListener {
        void onSuccess(String seq);

        void onFail(int ret, int code, String msg);
    }
}
