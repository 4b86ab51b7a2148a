/*
 * Dialog where the user enters a phone number before an SMS code is requested. Typing hides the
 * format error tip, and the keyboard's Done action validates the number and sets the send button's
 * colour and enabled state. The send button, given an 11-digit number, opens a captcha dialog and
 * passes this dialog and the number to SmsCaptchaCallback. submitVerification opens the next
 * dialog with the number and SMS sequence and closes this one. The listeners rely on the views
 * that initData looks up.
 */
package com.tencent.ysdk.shell;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.shell.libware.ui.view.AutoSeparateEditText;

public class SendPhoneSmsDialog extends BasePhoneLoginDialog
{
  /**
   * Send-button text colours: the same blue, partly transparent when disabled and fully opaque
   * when enabled.
   */
  @ColorInt
  private static final int colorDisabled = Color.parseColor("#730080ff");
  @ColorInt
  private static final int colorEnabled = Color.parseColor("#ff0080ff");
  /**
   * Passed to setBackVisibility at the end of initData; the one-argument constructor leaves it
   * false.
   */
  private boolean autoSend;
  /**
   * Main-thread handler, set to null when the dialog is dismissed.
   */
  Handler handler = new Handler(Looper.getMainLooper());
  private AutoSeparateEditText phoneInput;
  private View phoneClearButton;
  private View phoneErrorTips;
  private TextView sendCodeView;

  public SendPhoneSmsDialog(PhoneLoginCallback observer)
  {
    super(YSDKCore.getInstance().getCurrentActivity(), observer);
    this.autoSend = false;
  }

  public SendPhoneSmsDialog(boolean autoSend, PhoneLoginCallback observer)
  {
    super(YSDKCore.getInstance().getCurrentActivity(), observer);
    this.autoSend = autoSend;
  }

  private void sendSms(String phone)
  {
    DialogUtils.showDialog(new CaptchaVerifyDialog(getOwnerActivity(), new SmsCaptchaCallback(this, phone)));
  }

  // true greys out and disables the send button, false enables it
  private void setSendEnabled(boolean disabled)
  {
    if (disabled)
    {
      this.sendCodeView.setTextColor(colorDisabled);
      this.sendCodeView.setEnabled(false);
      return;
    }
    this.sendCodeView.setTextColor(colorEnabled);
    this.sendCodeView.setEnabled(true);
  }

  @Override
  @NonNull
  protected String getLayoutName()
  {
    return "com_tencent_ysdk_phone_send_sms";
  }

  @Override
  protected void initData()
  {
    this.sendCodeView = ((TextView)findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_send_sms_code")));
    this.sendCodeView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Sends only when the number without separators is exactly 11 characters. It does not
        // repeat the China-number check made on Done.
        if (SendPhoneSmsDialog.this.phoneInput != null)
        {
          String phone = SendPhoneSmsDialog.this.phoneInput.getTextWithoutSeparator();
          if ((!TextUtils.isEmpty(phone)) && (phone.length() == 11))
            SendPhoneSmsDialog.this.sendSms(phone);
        }
      }
    });
    this.phoneInput = ((AutoSeparateEditText)findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_input_box")));
    this.phoneErrorTips = findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_num_err_tips"));
    this.phoneInput.addTextChangedListener(new TextWatcher()
    {
      @Override
      public void afterTextChanged(Editable s)
      {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        // Any length other than 11 hides the error tip, so the tip never
        // stays up while the number is being edited.
        if ((s.toString().replaceAll(" ", "").length() != 11) && (SendPhoneSmsDialog.this.phoneErrorTips.getVisibility() != View.INVISIBLE))
          SendPhoneSmsDialog.this.phoneErrorTips.setVisibility(View.INVISIBLE);
      }
    });
    this.phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
    {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
      {
        // Handles only the Done action, and returns false so the default editor action handling
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
          Logger2.debug("YSDK.SendPhoneSmsDialog", "onEditorAction action done");
          String text = SendPhoneSmsDialog.this.phoneInput.getText().toString();
          // The clear button is hidden for empty text and shown otherwise.
          if (text.length() == 0)
            SendPhoneSmsDialog.this.phoneClearButton.setVisibility(View.INVISIBLE);
          else if (SendPhoneSmsDialog.this.phoneClearButton.getVisibility() != View.VISIBLE)
            SendPhoneSmsDialog.this.phoneClearButton.setVisibility(View.VISIBLE);
          // Spaces are stripped before counting, so "123 4567 8901" counts as 11. An 11-digit
          // number that fails isChinaPhoneNumber passes true to setSendEnabled, which disables the
          // button, then shows the error tip and selects all text for retyping. A passing number
          // re-enables the button, and any other length disables it.
          if (text.replaceAll(" ", "").length() == 11)
          {
            if (!PhoneValidator.isChinaPhoneNumber(SendPhoneSmsDialog.this.phoneInput.getTextWithoutSeparator()))
            {
              SendPhoneSmsDialog.this.setSendEnabled(true);
              SendPhoneSmsDialog.this.phoneErrorTips.setVisibility(View.VISIBLE);
              SendPhoneSmsDialog.this.phoneInput.requestFocus();
              SendPhoneSmsDialog.this.phoneInput.setSelection(0, SendPhoneSmsDialog.this.phoneInput.getText().toString().length());
            }
            else
            {
              SendPhoneSmsDialog.this.setSendEnabled(false);
            }
          }
          else
          {
            SendPhoneSmsDialog.this.setSendEnabled(true);
          }
        }
        return false;
      }
    });
    // Looked up after the Done listener is attached; that listener reads it only when Done is
    // pressed, by which time initData has finished.
    this.phoneClearButton = findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_num_clear"));
    this.phoneClearButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        SendPhoneSmsDialog.this.phoneInput.setText("");
      }
    });
    // The area container gets an empty click listener, so taps on it are taken and do nothing.
    findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_area_container")).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
      }
    });
    TextView areaView = (TextView)findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_phone_area"));
    setBackVisibility(this.autoSend);
  }

  @Override
  protected void initViews()
  {
    // Back restarts the phone login flow through PhoneLoginManager before notifying and closing.
    // Close notifies a refresh and closes.
    setClickListener(new ClickListener()
    {
      @Override
      public void onBackClick(View view)
      {
        Logger2.debug("YSDK.SendPhoneSmsDialog", "onBackClick");
        PhoneLoginManager.getInstance().login();
        SendPhoneSmsDialog.this.notifyBack();
        SendPhoneSmsDialog.this.dismiss();
      }

      @Override
      public void onCloseClick(View view)
      {
        Logger2.debug("YSDK.SendPhoneSmsDialog", "onCloseClick");
        SendPhoneSmsDialog.this.notifyRefresh();
        SendPhoneSmsDialog.this.dismiss();
      }
    });
    setOnDismissListener(new DialogInterface.OnDismissListener()
    {
      @Override
      public void onDismiss(DialogInterface dialog)
      {
        SendPhoneSmsDialog.this.handler = null;
      }
    });
  }

  /**
   * Shows the verification dialog built from the number and smsSeq first, then dismisses this one.
   */
  final void submitVerification(String phone, String smsSeq)
  {
    DialogUtils.showDialog(new VerificationRequest(phone, smsSeq, this.observer));
    dismiss();
  }
}
