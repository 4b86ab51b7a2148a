/*
 * Shows a one-tap phone login dialog for the masked number in a MaskPhoneResponse. It has an
 * agreement checkbox, links to the carrier agreement and an account statement, and an option to
 * switch to another login route. initData looks up the views and initViews wires their click
 * handlers, so bindEvents depends on the fields findViews assigns. On success the OAuth tokens go
 * to the observer as a request and the dialog closes. On failure a toast is shown and the dialog
 * stays open.
 */
package com.tencent.ysdk.shell;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.shell.libware.ui.view.UrlClickableSpan;

import java.util.HashMap;
import java.util.Map;

public class PhoneAuthLoginDialog extends BasePhoneLoginDialog implements PhoneOauthView {
    private String accountToken;
    /**
     * This starts false, so login is refused with a toast until the checkbox has been tapped once.
     * Each tap flips it.
     */
    private boolean agreed;
    private ImageView agreeCheckBox;
    private View closeView;
    private TextView hyperlinkView;
    private View loginButton;
    /**
     * This is used only by the switch-account path, to start a different login with this dialog's
     * observer.
     */
    private LoginRequestFactory loginHandler;
    private TextView maskPhoneView;
    private View otherLoginView;
    private MaskPhoneResponse policyInfo;
    private TextView statementView;
    private TextView tipsView;

    /**
     * The dialog is bound to whichever activity is current at construction. info must be non-null
     * because findViews and setAgreementText read it.
     */
    public PhoneAuthLoginDialog(String accountToken, @NonNull MaskPhoneResponse info, PhoneLoginCallback loginObserver) {
        super(YSDKCore.getInstance().getCurrentActivity(), loginObserver);
        this.policyInfo = info;
        this.accountToken = accountToken;
        this.loginHandler = new PhoneLoginStrategy();
    }

    // Makes the text after the prefix a colored link to the given URL
    private void setLinkText(TextView textView, String prefix, String text, String url) {
        // Both spans run from prefix.length() to the end of the text. For prefix 详见 (2 chars) and
        // text 详见《手机账号声明》 (10 chars), the link and the color cover indices 2 to 10 and leave the
        // prefix plain.
        UrlClickableSpan clickableSpan = new UrlClickableSpan(url);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(clickableSpan, prefix.length(), spannableString.length(), 33);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0080ff")), prefix.length(), spannableString.length(), 33);
        textView.setText(spannableString);
        // A highlight color of 0 is fully transparent, so tapping the link shows no highlight box.
        // LinkMovementMethod is what makes the clickable span respond to taps.
        textView.setHighlightColor(0);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setAgreementText() {
        // The carrier code from the response selects the agreement name and URL, so the link text
        // and its target follow the carrier that serves the number.
        CarrierType carrierTypeFromCode = CarrierType.fromCode(this.policyInfo.getCarrierType());
        setLinkText(this.hyperlinkView, "阅读并同意", String.format("阅读并同意%1$s", new Object[]{carrierTypeFromCode.getAgreementName()}), carrierTypeFromCode.getAgreementUrl());
    }

    @Override
    protected void initData() {
        findViews();
    }

    @Override
    protected void initViews() {
        try {
            // bindEvents dereferences the view fields directly. If findViews failed partway, this
            // throws and is only logged, which leaves the dialog without click handlers.
            bindEvents();
        } catch (Exception e) {
            Logger2.error("YSDK.PhoneAuthLoginDialog", "initEventSafely fail " + e.getMessage());
        }
    }

    private void bindEvents() {
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneAuthLoginDialog.this.notifyLoginAction();
                PhoneAuthLoginDialog.this.dismiss();
            }
        });
        this.agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhoneAuthLoginDialog.this.agreed = !PhoneAuthLoginDialog.this.agreed;
                if (!PhoneAuthLoginDialog.this.agreed) {
                    PhoneAuthLoginDialog.this.agreeCheckBox.setImageResource(ResourceUtils2.findDrawableId("com_tencent_ysdk_phone_login_checkbox_normal_v2"));
                } else {
                    PhoneAuthLoginDialog.this.agreeCheckBox.setImageResource(ResourceUtils2.findDrawableId("com_tencent_ysdk_phone_login_checkbox_selected_v2"));
                }
            }
        });
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PhoneAuthLoginDialog.this.agreed) {
                    ToastUtil.show("请阅读并同意相关条款");
                } else {
                    CommonLoadingManager.getInstance().release();
                    // The presenter receives this dialog as its PhoneOauthView, whose
                    // onOauthSuccess and onOauthFail below handle the outcome.
                    new PhoneOauthPresenter(PhoneAuthLoginDialog.this).oauth(PhoneAuthLoginDialog.this.accountToken, PhoneAuthLoginDialog.this.policyInfo);
                }
            }
        });
        this.otherLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before switching, the attempt is reported as a login result with code 9001 and
                // login type 9 on the phone platform.
                Map mapNewHashMap = new HashMap();
                mapNewHashMap.put("offerid", YSDKCore.getInstance().getOfferId());
                mapNewHashMap.put("loginType", "9");
                mapNewHashMap.put("loginPlatform", ePlatform.Phone.pfStr());
                mapNewHashMap.put("loginErrorCode", String.valueOf(9001));
                mapNewHashMap.put("loginResponseErrorCode", String.valueOf(9001));
                LoginReporter.reportLoginResult(9001, "swith ohter phone num", ePlatform.Phone.val(), "", mapNewHashMap);
                DialogUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginReporter.reportLoginEvent(0, "10", ePlatform.Phone);
                        // The new request asks for an account switch with login mode 1 and reuses
                        // this dialog's observer, so the next login route reports to the same
                        // callback. The dialog is dismissed only after the handler has been
                        // started.
                        LoginRequestParams loginRequestParams = new LoginRequestParams();
                        loginRequestParams.setSwitchAccount(true);
                        loginRequestParams.setLoginMode(1);
                        PhoneAuthLoginDialog.this.loginHandler.handleLoginResult(loginRequestParams, PhoneAuthLoginDialog.this.observer);
                        PhoneAuthLoginDialog.this.dismiss();
                    }
                });
            }
        });
        setLinkText(this.statementView, "详见", "详见《手机账号声明》", "https://e.189.cn/sdk/agreement/show.do?order=2&type=main&appKey=&hidetop=true&returnUrl=");
        setLinkText(this.statementView, "详见", "详见《手机账号声明》", "https://statement.example/index_index.html?page=index&ovscroll=0");
        setAgreementText();
    }

    private void findViews() {
        try {
            this.closeView = findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_auth_login_close"));
            // The tips text names the carrier from the response, and the masked number is shown
            // exactly as returned, with no formatting here.
            TextView textView = (TextView) findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_auth_login_tips"));
            this.tipsView = textView;
            textView.setText(String.format("认证服务由%1$s提供", new Object[]{this.policyInfo.getCarrierName()}));
            TextView textView2 = (TextView) findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_mask_phone"));
            this.maskPhoneView = textView2;
            textView2.setText(this.policyInfo.getMaskMobile());
            // A failed lookup or cast skips the remaining assignments. The later fields then stay
            // null, and only a log entry records it.
            this.statementView = (TextView) findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_auth_login_statement"));
            this.loginButton = findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_auth_login"));
            this.otherLoginView = findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_auth_login_others"));
            this.agreeCheckBox = (ImageView) findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_login_checkbox"));
            this.hyperlinkView = (TextView) findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_hyperlinks_textview"));
        } catch (Exception e) {
            Logger2.error("YSDK.PhoneAuthLoginDialog", "initViewInner fail " + e.getMessage());
        }
    }

    @NonNull
    @Override
    protected String getLayoutName() {
        return "com_tencent_ysdk_phone_auth_login_v2";
    }

    @Override
    public void onOauthFail(int ret, int flag, String msg) {
        Logger2.debug("YSDK.PhoneAuthLoginDialog", "onOauthFail ret= " + ret + " , flag= " + flag + " , errMsg= " + msg);
        CommonLoadingManager.getInstance().release();
        // The result code picks the error entry, and flag fills in its message. The loading
        // indicator is released and hidden, but the dialog is not dismissed, so another attempt
        // can be made.
        LoginError error = LoginError.fromCode(ret);
        Logger2.debug("YSDK.PhoneAuthLoginDialog", "onOauthFail error= " + error.formatMessage(flag));
        ToastUtil.show(error.formatMessage(flag));
        CommonLoadingManager.getInstance().hideLoading();
    }

    @Override
    public void onOauthSuccess(OauthResult result) {
        Logger2.debug("YSDK.PhoneAuthLoginDialog", "onOauthSucc");
        CommonLoadingManager.getInstance().hideLoading();
        CommonLoadingManager.getInstance().release();
        // The request is marked as not auto-login with login type 9. It carries the access token,
        // open id and pay token from the OAuth result, plus the app id from the config center.
        notifyVerifySuccess(new NetRequest.NetRequestBuilder().setAutoLogin(false).setAccessToken(result.getAccessToken()).setAppId(ConfigCenter.getInstance().getAppId()).setOpenId(result.getOpenId()).setLoginType("9").setPayToken(result.getPayToken()).build());
        dismiss();
    }
}
