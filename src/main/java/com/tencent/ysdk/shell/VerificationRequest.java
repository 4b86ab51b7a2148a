package com.tencent.ysdk.shell;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * The code step of the SMS sign-in: the code sent to phone (as SMS smsSeq) is entered and checked;
 * once it passes, the sign-in's callback gets the request that signs the user in.
 */
public class VerificationRequest extends BasePhoneLoginDialog implements PhoneVerifyView {
    private static final String NATION_CODE = "86";
    private final String phone;
    private final String smsSeq;
    private EditText codeInput;

    public VerificationRequest(String phone, String smsSeq, PhoneLoginCallback observer) {
        super(YSDKCore.getInstance().getCurrentActivity(), observer);
        this.phone = phone;
        this.smsSeq = smsSeq;
    }

    @NonNull
    @Override
    protected String getLayoutName() {
        return "com_tencent_ysdk_phone_verify_sms";
    }

    @Override
    protected void initData() {
        codeInput = (EditText) findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_verify_code_input"));
        findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_verify_code_submit")).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String code = codeInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(code)) {
                            new PhoneVerifySmsCodePresenterImpl(VerificationRequest.this)
                                    .verifySmsCode(smsSeq, code, phone, NATION_CODE);
                        }
                    }
                });
        setBackVisibility(false);
    }

    @Override
    protected void initViews() {
        setClickListener(new ClickListener() {
            @Override
            public void onBackClick(View view) {
            }

            @Override
            public void onCloseClick(View view) {
                notifyRefresh();
                dismiss();
            }
        });
    }

    @Override
    public void onVerifySuccess(RequestFactory requestFactory) {
        notifyVerifySuccess(requestFactory);
        dismiss();
    }

    @Override
    public void onVerifyFail(int ret, int flag, String msg) {
        Logger2.error("YSDK.VerificationRequest", "verify fail ret= " + ret + " , flag= " + flag + " , msg= " + msg);
        ToastUtil.show(LoginError.fromCode(flag).formatMessage(flag));
    }
}
