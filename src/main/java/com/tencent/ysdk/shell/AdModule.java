/*
 * Loads one banner ad from the server and shows it after an authorized login. loadAd sends an
 * AdRequest. A successful reply with both an image and an action URL is stored in adInfo, and the
 * first such reply also creates an AdLoginListener, which registers itself for login notices. When
 * a login succeeds with LOGIN_TYPE_AUTH, the listener queues a floating-window task that calls
 * showAd on the UI thread. showAd then either displays the ad or only reports it as cached,
 * depending on its time window.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowManager;
import com.tencent.ysdk.shell.framework.floatingwindow.FloatingWindowTask;

import java.util.HashMap;

public class AdModule
{
  /**
   * Created on the first call to the synchronized getInstance; adInfo and adLoginListener live on
   * this one shared object.
   */
  private static AdModule _instance = null;
  private AdInfo adInfo;
  
  private AdLoginListener adLoginListener;
  
  private AdModule() {}
  
  public static synchronized AdModule getInstance()
  {
    if (_instance == null) {
      _instance = new AdModule();
    }
    return _instance;
  }
  
  private void showAdOnUiThread()
  {
    // Posted to the current activity's UI thread because showAd builds and shows an AdDisplay.
    YSDKCore.getInstance().getCurrentActivity().runOnUiThread(new Runnable()
    {
      public void run()
      {
        AdModule.this.showAd();
      }
    });
  }
  
  public void loadAd()
  {
    Logger2.debug("AD_Module", "load ADinfo ");
    RequestManager.getInstance().sendRequest(new AdRequest(new ResponseCallback()
    {
      public void onResponse(BannerResponseHandler response)
      {
        Logger2.debug(response.toString());
        if (response.ret == 0)
        {
          AdInfo banner = response.banner;
          // A reply missing either URL leaves any earlier adInfo in place.
          if ((!TextUtils.isEmpty(banner.getActionUrl())) && (!TextUtils.isEmpty(banner.getImageUrl())))
          {
            AdModule.this.adInfo = banner;
            // The null check keeps a later successful load from creating and registering a second
            // listener.
            if (AdModule.this.adLoginListener == null) {
              AdModule.this.adLoginListener = AdModule.this.new AdLoginListener();
            }
          }
          else
          {
            Logger2.warn("AD_Module", "load ad get null response, can't show ad");
          }
        }
        else
        {
          Logger2.error("AD_Module", "load ad get bad response, don't show ad");
        }
      }
      
      @Override
      public void onResponse(Object response)
      {
        onResponse((BannerResponseHandler)response);
      }
    }));
  }
  
  public void showAd()
  {
    if ((this.adInfo == null) || (TextUtils.isEmpty(this.adInfo.getImageUrl())) || (TextUtils.isEmpty(this.adInfo.getActionUrl()))) {
      Logger2.warn("AD_Module", "ADinfo not find");
      return;
    }
    // Both bounds are strict: with start 1000 and end 2000, a now of 2000 reports YSDK_AD_CACHE_AD
    // instead of showing.
    long now = System.currentTimeMillis();
    // Show only inside the ad's display window, otherwise just report it as cached
    if ((now > this.adInfo.getStartTime()) && (now < this.adInfo.getEndTime()))
    {
      new AdDisplay(this.adInfo.getImageUrl(), this.adInfo.getActionUrl()).show();
      HashMap params = new HashMap();
      params.put("ACTION_URL", this.adInfo.getActionUrl());
      params.put("IMAGE_URL", this.adInfo.getImageUrl());
      EventReporter.reportLoginEvent("YSDK_AD_SHOW_AD", 0, "", params);
      Logger2.debug("AD_Module", "show ADinfo ");
    }
    else
    {
      HashMap params = new HashMap();
      params.put("ACTION_URL", this.adInfo.getActionUrl());
      params.put("IMAGE_URL", this.adInfo.getImageUrl());
      EventReporter.reportLoginEvent("YSDK_AD_CACHE_AD", 0, "", params);
      Logger2.debug("AD_Module", "cache ADinfo ");
    }
  }
  
  class AdLoginListener
    implements LoginNotifyListener2
  {
    /**
     * Registering in the constructor means the listener starts receiving login notices as soon as
     * loadAd creates it.
     */
    AdLoginListener()
    {
      UserApiFacade.addInnerListener(this);
    }
    
    public void OnLoginNotify(UserLoginRet ret)
    {
      if (ret != null) {
        // A null result is ignored silently; a nonzero ret or flag only logs a warning.
        if ((ret.ret == 0) && (ret.flag == 0))
        {
          Logger2.debug("AD_Module", "ADinfo login Type" + ret.getLoginType());
          if (ret.getLoginType() == UserLoginRet.LOGIN_TYPE_AUTH)
          {
            FloatingWindowTask task = new FloatingWindowTask()
            {
              @Override
              public int getPriority()
              {
                return 3;
              }
              
              @Override
              public void execute()
              {
                AdModule.this.showAdOnUiThread();
              }
            };
            FloatingWindowManager.getInstance().addTask(task);
          }
        }
        else
        {
          Logger2.warn("AD_Module", "ADinfo login Fail");
        }
      }
    }
  }
}
