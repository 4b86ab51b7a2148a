/*
 * A single shared command whose execute only logs the data string inherited from BaseAction, or
 * logs a fixed message when that string is null or empty.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

public class LoginClientCommand extends BaseAction
{
  private static final LoginClientCommand instance = new LoginClientCommand();

  private LoginClientCommand()
  {
    super(null);
  }

  public static Command getInstance()
  {
    return instance;
  }

  @Override
  public void execute()
  {
    if (!TextUtils.isEmpty(this.data))
    {
      Logger2.info("YSDK_CG_LOGIN", new StringBuilder().append("clientCommand= ").append(this.data).toString());
      return;
    }
    Logger2.info("YSDK_CG_LOGIN", "default command : empty data");
  }
}
