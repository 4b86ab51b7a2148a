/*
 * Presenter that sends an SMS verification code to the server and reports the outcome to its view.
 * verifySmsCode queues a request through the shared RequestManager. On a zero ret, the callback
 * builds a request object carrying the server's ticket along with the same code, phone and nation
 * code, and passes it to the view's success path. On any other ret, it passes ret, flag and msg to
 * the failure path.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

public class PhoneVerifySmsCodePresenterImpl
  implements PhoneVerifyPresenter
{
  private PhoneVerifyView view;

  public PhoneVerifySmsCodePresenterImpl(@NonNull PhoneVerifyView view)
  {
    this.view = view;
  }

  /**
   * The ticket comes from the success response and the app id from ConfigCenter; the other values
   * are the ones given to verifySmsCode.
   */
  private RequestFactory buildRequest(final String verifyCode, final String phone, final String nationCode, VerifyResponse response)
  {
    return new NetRequest.NetRequestBuilder()
      .setTicket(response.getTicket())
      .setAppId(ConfigCenter.getInstance().getAppId())
      .setVerifyCode(verifyCode)
      .setNationCode(nationCode)
      .setType("10")
      .setPhone(phone)
      .build();
  }

  @Override
  public void verifySmsCode(String indentId, final String verifyCode, final String phone, final String nationCode)
  {
    VerifySmsCodeRequest request = new VerifySmsCodeRequest(indentId, verifyCode, new ResponseCallback()
    {
      public void onResponse(VerifyResponse response)
      {
        Logger2.debug("YSDK.PhoneVerifySmsCodePresenterImpl", "verifySmsCode response= " + response.toString());
        if (response.ret == 0) {
          PhoneVerifySmsCodePresenterImpl.this.view.onVerifySuccess(PhoneVerifySmsCodePresenterImpl.this.buildRequest(verifyCode, phone, nationCode, response));
        } else {
          PhoneVerifySmsCodePresenterImpl.this.view.onVerifyFail(response.ret, response.flag, response.msg);
        }
      }

      @Override
      public void onResponse(Object response)
      {
        // Casts and hands off to the typed overload; any other response type raises
        // ClassCastException.
        onResponse((VerifyResponse) response);
      }
    });
    RequestManager.getInstance().send(request);
  }
}
