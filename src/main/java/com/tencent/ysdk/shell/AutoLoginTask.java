/*
 * Supplies the timing for automatic login and triggers it through the user API facade.
 * getLoginInterval clamps a configured interval and stores it in lastInterval, which
 * getNextInterval uses as its bound, so getLoginInterval should run first.
 */
package com.tencent.ysdk.shell;

public class AutoLoginTask extends LoginTask {

  private int lastInterval = 0;

  public AutoLoginTask() {
    super("YSDKAutoLogin");
  }

  @Override
  public int getLoginInterval() {
    // Missing, empty or non-numeric config gives 30; numbers are clamped to 10..90, e.g. 120
    // becomes 90.
    String intervalData = ConfigReader.getString("YSDK_LOGIN_INTERVAL", "");
    if (StringUtils.isEmpty(intervalData)) {
      lastInterval = 30;
    } else {
      try {
        int interval = Integer.parseInt(intervalData);
        if (interval > 90) {
          lastInterval = 90;
        } else if (interval < 10) {
          lastInterval = 10;
        } else {
          lastInterval = interval;
        }
      } catch (Exception e) {
        e.printStackTrace();
        lastInterval = 30;
      }
    }
    return lastInterval;
  }

  @Override
  protected int getNextInterval() {
    int interval = ConfigReader.getInt("YSDK_NEXT_LOGIN_INTERVAL", 5);
    // With lastInterval 30: config 40 gives 15, 20 gives 10, 0 gives 1, and 5 returns 5 and also
    // lowers lastInterval to 5.
    if (interval > this.lastInterval) {
      interval = this.lastInterval / 2;
    } else if(interval > 10) {
      interval = 10;
    } else if (interval < 1) {
      interval = 1;
    } else {
      this.lastInterval = interval;
    }
    Logger2.info("nextLoginTime" + interval);
    return interval;
  }

  @Override
  public void onAutoLogin() {
    Logger2.info("YSDK.UserModule", "auto login！");
    UserApiFacade.getInstance().autoLogin();
  }
}
