/*
 * Opens a share panel for a bitmap and shares images to QQ, QZone, WeChat or a BBS channel, or web
 * links to QQ and WeChat, sending every platform result back to one registered ShareCallBack. Each
 * share entry point replaces currentShareRet with a fresh record of channel, extInfo and capture
 * flag. The result handlers (QqUiListener, BbsCallback, and handleWxShareResult through
 * checkWXCallBack) fill retCode and retMsg on that same record and pass it to innerShareCallBack,
 * which forwards it and sends analytics events. init must run with the share switch on first,
 * since initShare builds the senders, listeners and capturer holder that the other methods read.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ShareModuleImpl
  extends BaseModule
  implements ShareModule
{
  /**
   * Set by regShareCallBack and may stay null; innerShareCallBack then only logs an error and
   * still sends its report.
   */
  private ShareCallBack userShareCallBack;
  private Tencent tencent;
  private IWXAPI wxApi;
  private QqShareSender qqShareSender;
  WxShareHelper wxShareHelper = null;
  BbsShareSender bbsShareSender = null;
  /**
   * The same listener instance goes to qqShareSender and to Tencent.onActivityResultData, so
   * results from either path land in QqUiListener.
   */
  private QqUiListener qqUiListener = null;
  /**
   * Stays null unless initShare ran; captureScreen and setScreenCapturer treat null as a closed
   * module and return early.
   */
  private ScreenCapturerHolder screenCapturerHolder;
  /**
   * Only one share is tracked at a time: each share entry point replaces this record, and every
   * result handler writes into whichever record is current when its result arrives.
   */
  ShareRet currentShareRet = null;
  /**
   * Null until initShare; the QQ, WeChat and BBS result handlers drop the result when it is null.
   */
  ShareCallBack innerShareCallBack = null;
  /**
   * Set true by captureScreen just before the panel opens; reset to false by share() and after
   * each QQ image upload response, and copied into each new share record as isFromCap.
   */
  boolean isFromCapture = false;
  /**
   * Created on the first showSharePanel call and reused afterwards; only its listener, screenshot
   * and BBS visibility change per call.
   */
  private SharePanelView sharePanelView;

  public ShareModuleImpl() {
    this.moduleName = "share";
  }

  /**
   * Order matters: tencent and wxApi must be fetched before the senders are built with them, and
   * qqUiListener must exist before qqShareSender receives it.
   */
  private void initShare() {
    this.tencent = QQApi.getInstance().getQQApi();
    this.wxApi = WXLoginManager.getInstance().getWXApi();
    this.qqUiListener = new QqUiListener();
    this.qqShareSender = new QqShareSender(this.tencent, this.qqUiListener);
    this.wxShareHelper = new WxShareHelper(this.wxApi);
    this.bbsShareSender = new BbsShareSender(new BbsCallback());

    this.screenCapturerHolder = new ScreenCapturerHolder();

    // Forwards results to the registered callback and reports them
    this.innerShareCallBack = new ShareCallBack()
    {
      // Cancel and error both report status -1 for URL shares; for image shares the report is
      // built from currentShareRet rather than ret, and the try block keeps a missing record from
      // escaping as an exception.
      @Override
      public void onCancel(ShareRet ret) {
        if (ShareModuleImpl.this.userShareCallBack != null) {
          ShareModuleImpl.this.userShareCallBack.onCancel(ret);
        } else Logger2.error("YSDK_SHARE", "Share Call Back not reg!");

        if (ShareReporter.isUrlShare(ret))
          ShareReporter.reportShareStatus(-1, ret.url, ret.shareType, String.valueOf(ret.retCode), ret.retMsg);
        else
          try {
            HashMap map = new HashMap();
            map.put("shareChannel", ShareModuleImpl.this.currentShareRet.shareType.name());
            map.put("isScreenCap", String.valueOf(ShareModuleImpl.this.currentShareRet.isFromCap));
            map.put("extInfo", ShareModuleImpl.this.currentShareRet.extInfo);
            map.put("shareResult", "CANCEL");
            ReportHelper.reportEvent("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click", map);
          } catch (Exception e) {
            e.printStackTrace();
          }
      }

      @Override
      public void onError(ShareRet ret)
      {
        if (ShareModuleImpl.this.userShareCallBack != null) {
          ShareModuleImpl.this.userShareCallBack.onError(ret);
        } else Logger2.error("YSDK_SHARE", "Share Call Back not reg!");

        if (ShareReporter.isUrlShare(ret))
          ShareReporter.reportShareStatus(-1, ret.url, ret.shareType, String.valueOf(ret.retCode), ret.retMsg);
        else
          try {
            HashMap map = new HashMap();
            map.put("shareChannel", ShareModuleImpl.this.currentShareRet.shareType.name());
            map.put("isScreenCap", String.valueOf(ShareModuleImpl.this.currentShareRet.isFromCap));
            map.put("extInfo", ShareModuleImpl.this.currentShareRet.extInfo);
            // The result text joins both fields, giving "Error code:<retCode> Error msg:<retMsg>"
            // from the current record.
            map.put("shareResult", "Error code:" + ShareModuleImpl.this.currentShareRet.retCode + " Error msg:" + ShareModuleImpl.this.currentShareRet.retMsg);
            ReportHelper.reportEvent("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click", map);
          } catch (Exception e) {
            e.printStackTrace();
          }
      }

      @Override
      public void onSuccess(ShareRet ret)
      {
        // Only the success path logs the whole result record.
        Logger2.info("YSDK_SHARE", ret.toString());

        if (ShareModuleImpl.this.userShareCallBack != null) {
          ShareModuleImpl.this.userShareCallBack.onSuccess(ret);
        } else Logger2.error("YSDK_SHARE", "Share Call Back not reg!");

        // Success is the only outcome reported with status 0 for URL shares.
        if (ShareReporter.isUrlShare(ret))
          ShareReporter.reportShareStatus(0, ret.url, ret.shareType, String.valueOf(ret.retCode), ret.retMsg);
        else
          try {
            HashMap map = new HashMap();
            map.put("shareChannel", ShareModuleImpl.this.currentShareRet.shareType.name());
            map.put("shareResult", "SUCCESS");
            map.put("isScreenCap", String.valueOf(ShareModuleImpl.this.currentShareRet.isFromCap));
            map.put("extInfo", ShareModuleImpl.this.currentShareRet.extInfo);
            ReportHelper.reportEvent("YSDK_Icon_SHARE_PANEL_CALLBACK", 0, "click", map);
          } catch (Exception e) {
            e.printStackTrace();
          }
      }
    };
  }

  /**
   * Reads currentShareRet, so it must run after a share entry point has set channel, capture flag
   * and extInfo.
   */
  private void reportShareClick()
  {
    HashMap map = new HashMap();
    map.put("shareChannel", this.currentShareRet.shareType.name());
    map.put("isScreenCap", String.valueOf(this.currentShareRet.isFromCap));
    map.put("extInfo", this.currentShareRet.extInfo);
    ReportHelper.reportEvent("YSDK_Icon_SHARE_CLICK", 0, "click", map);
  }

  /**
   * Each branch saves the bitmap itself before uploading it. This method saves it once more, first,
   * so that no save rewrites the file while the upload's answer reads it, and returns that file.
   */
  private File shareImage(Bitmap bitmap, String title, String description)
  {
    // QQFriend and QZone take the QQ upload path; every other type reaching here (WXFriend,
    // WXTimeLine, BBS) takes the WeChat/BBS path. The returned file comes from a save named by the
    // current second, so saves in the same second share one path.
    ShareRet.ShareType shareType = this.currentShareRet.shareType;
    File file = saveBitmapToCache(bitmap);
    if ((shareType == ShareRet.ShareType.QQFriend) || (shareType == ShareRet.ShareType.QZone))
      shareImageToQQ(bitmap, title, description, shareType);
    else {
      shareImageToWXOrBbs(bitmap, title, description, shareType);
    }

    // The "build Image" success is reported once the request has been handed off, before any
    // upload response arrives.
    reportShareApi(0, "0", "", "build Image");
    return file;
  }

  /**
   * Saves the bitmap, uploads the file with channel and capture flag, then shares the image URL
   * from the upload response to QQ.
   */
  private void shareImageToQQ(final Bitmap bitmap, final String title, final String description, final ShareRet.ShareType shareType)
  {
    final File file = saveBitmapToCache(bitmap);

    ResponseCallback callback = new ResponseCallback()
    {
      @Override
      public void onResponse(Object result)
      {
        Logger2.info(result.toString());

        // The callback expects a QqResponse; retCode 0 means the upload gave an imageUrl to share.
        QqResponse response = (QqResponse)result;

        if (response.retCode == 0) {
          ShareModuleImpl.this.reportShareApi(0, "0", "", "request QQ success");

          if (shareType == ShareRet.ShareType.QQFriend)
            ShareModuleImpl.this.qqShareSender.shareImageToQQFriend(response.imageUrl, title, description);
          else if (shareType == ShareRet.ShareType.QZone)
            ShareModuleImpl.this.qqShareSender.shareImageToQZone(response.imageUrl, title, description);
          // A successful response reports twice: once for the request and once after the QQ share
          // call is made.
          ShareModuleImpl.this.reportShareApi(0, "0", "", "requestQQ");
        } else {
          Logger2.error("share get bad response");
          ShareModuleImpl.this.reportShareApi(-1, String.valueOf(response.errorCode), response.errorMsg, "requestQQ");
        }

        // deleteOnExit only schedules removal for when the process exits, so the cached PNG stays
        // on disk until then.
        file.deleteOnExit();

        // The capture flag resets on both success and failure, so a later share() or panel click
        // starts without it unless a new capture sets it.
        ShareModuleImpl.this.isFromCapture = false;
      }
    };
    // The request takes its channel from currentShareRet at send time; shareImage passes that same
    // type in, so both agree.
    RequestManager.getInstance().sendRequest(new ShareRequestTask(file, this.currentShareRet.shareType, this.isFromCapture, callback));
  }

  /**
   * Only the four URL types are handled; any other type falls through and nothing is shared or
   * reported here.
   */
  private void shareUrl(String imageUrl, String url, String title, String description)
  {
    ShareRet.ShareType shareType = this.currentShareRet.shareType;
    if ((shareType == ShareRet.ShareType.QQFriendURL) || (shareType == ShareRet.ShareType.QZoneURL))
      shareUrlToQQ(imageUrl, url, title, description, shareType);
    else if ((shareType == ShareRet.ShareType.WXFriendURL) || (shareType == ShareRet.ShareType.WXTimeLineURL))
      shareUrlToWX(imageUrl, url, title, description, shareType);
  }

  /**
   * QQ receives the image URL directly, whereas WeChat first downloads the image bytes.
   */
  private void shareUrlToQQ(String imageUrl, String url, String title, String description, ShareRet.ShareType shareType)
  {
    if (shareType == ShareRet.ShareType.QQFriendURL) {
      this.qqShareSender.shareUrlToQQFriend(imageUrl, url, title, description);
    } else if (shareType == ShareRet.ShareType.QZoneURL)
      this.qqShareSender.shareUrlToQZone(imageUrl, url, title, description);
  }

  // Maps a WeChat share result code to the share callback
  void handleWxShareResult(int errCode)
  {
    // Worked case: checkWXCallBack defaults a missing error code to -1, so this sets
    // ERR_WX_ERR_ERR_COMM and calls onError; -2 is the only code routed to onCancel and 0 the only
    // one to onSuccess. If innerShareCallBack is null, the record is left unchanged.
    ShareCallBack callBack = this.innerShareCallBack;
    if (callBack != null)
      switch (errCode) {
      case 0:
        this.currentShareRet.retCode = ShareRet.SUCCESS;
        this.currentShareRet.retMsg = "分享成功";
        callBack.onSuccess(this.currentShareRet);
        break;
      case -1:
        this.currentShareRet.retCode = ShareRet.ERR_WX_ERR_ERR_COMM;
        this.currentShareRet.retMsg = "一般未知错误";
        callBack.onError(this.currentShareRet);
        break;
      case -2:
        this.currentShareRet.retCode = ShareRet.ERR_WX_ERR_USER_CANCEL;
        this.currentShareRet.retMsg = "用户取消";
        callBack.onCancel(this.currentShareRet);
        break;
      case -3:
        this.currentShareRet.retCode = ShareRet.ERR_WX_ERR_SENT_FAILED;
        this.currentShareRet.retMsg = "发送失败";
        callBack.onError(this.currentShareRet);
        break;
      case -4:
        this.currentShareRet.retCode = ShareRet.ERR_WX_ERR_AUTH_DENIED;
        this.currentShareRet.retMsg = "认证失败";
        callBack.onError(this.currentShareRet);
        break;
      case -5:
        this.currentShareRet.retCode = ShareRet.ERR_WX_ERR_UNSUPPORT;
        this.currentShareRet.retMsg = "微信不支持";
        callBack.onError(this.currentShareRet);
        break;
      default:
        this.currentShareRet.retCode = ShareRet.ERR_WX_ERR_UNKNOWN;
        this.currentShareRet.retMsg = "未知错误";
        callBack.onError(this.currentShareRet);
      }
  }

  /**
   * Response handling lives in ShareImageCallback, which gets this module, the saved file, the
   * channel and the texts.
   */
  private void shareImageToWXOrBbs(final Bitmap bitmap, final String title, final String description, final ShareRet.ShareType shareType)
  {
    final File file = saveBitmapToCache(bitmap);

    ShareImageCallback imageCallback = new ShareImageCallback(this, file, shareType, title, description);

    RequestManager.getInstance().sendRequest(new ShareRequestTask(file, this.currentShareRet.shareType, this.isFromCapture, imageCallback));
  }

  /**
   * Downloads the image bytes on a background thread, then shares the page to the WeChat session
   * or timeline in onPostExecute, which AsyncTask runs on the main thread.
   */
  private void shareUrlToWX(final String imageUrl, final String url, final String title, final String description, final ShareRet.ShareType shareType)
  {
    new AsyncTask()
    {
      byte[] imageBytes;

      @Override
      protected File doInBackground(Object[] params)
      {
        try
        {
          this.imageBytes = ShareModuleImpl.this.downloadBytes(imageUrl);
          ShareModuleImpl.this.reportShareApi(0, "0", "", "requestWX_Download_Image");
        }
        catch (IOException e) {
          e.printStackTrace();
          ShareModuleImpl.this.reportShareApi(-1, "-1", "downloadImageError", "requestWX_Download_Image");
        }

        // The return value is unused; the downloaded bytes reach onPostExecute through the
        // imageBytes field.
        return null;
      }

      @Override
      protected void onPostExecute(Object result)
      {
        super.onPostExecute(result);

        // When the download failed, imageBytes stays null: nothing is shared and no share callback
        // fires, only the failure report already sent.
        if (this.imageBytes != null)
          if (shareType == ShareRet.ShareType.WXFriendURL)
            ShareModuleImpl.this.wxShareHelper.shareWebpageToSession(this.imageBytes, url, title, description);
          else if (shareType == ShareRet.ShareType.WXTimeLineURL)
            ShareModuleImpl.this.wxShareHelper.shareWebpageToTimeline(this.imageBytes, url, title, description);
      }
    }
    .execute();
  }

  // Keeps extInfo only when it is a single word; longer values are cut first
  private String sanitizeExtInfo(String extInfo)
  {
    // Null or empty input yields "".
    String result = "";

    if (!TextUtils.isEmpty(extInfo)) {
      result = extInfo.trim();
      // Values over 20 characters keep only the first 19; a 25-letter word becomes its first 19
      // letters, while a 20-letter word is kept whole.
      if (result.length() > 20) {
        result = result.substring(0, 19);
      }
      // Java's default \w covers only ASCII letters, digits and underscore, so "level_5" passes,
      // while "a-b", a value with an inner space, or non-ASCII text becomes "".
      if (!result.matches("\\w+")) {
        result = "";
      }
    }
    return result;
  }

  final File downloadToCache(String url) throws IOException
  {
    // The cache name is the MD5 of the URL, so the same URL always maps to the same file, and an
    // existing file is returned without downloading again.
    String fileName = Md5Util.stringMd5(url);
    File cacheDir = YSDKCore.getInstance().getAppContext().getCacheDir();
    File file = new File(cacheDir.toString(), fileName);
    if (!file.exists()) {
      file.createNewFile();
      InputStream inputStream = null;
      OutputStream outputStream = null;
      boolean complete = false;
      try {
        inputStream = new URL(url).openConnection().getInputStream();
        byte[] buffer = new byte[1024];
        outputStream = new FileOutputStream(file);
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
          outputStream.write(buffer, 0, len);
        }
        // Closing before setting complete means a failed final write counts as a failed download;
        // the second close in finally does nothing on an already closed stream.
        outputStream.close();
        complete = true;
      } finally {
        if (outputStream != null)
          try {
            outputStream.close();
          } catch (IOException closeError) {
            closeError.printStackTrace();
          }
        if (inputStream != null)
          try {
            inputStream.close();
          } catch (IOException closeError) {
            closeError.printStackTrace();
          }
        // A partial file is deleted so a later call does not find it and return it as cached; the
        // IOException still reaches the caller.
        if (!complete)
          file.delete();
      }
    }
    return file;
  }

  /**
   * Reads the whole response body into memory; an IOException from opening or reading propagates
   * to the caller, and the input stream is closed in finally.
   */
  private byte[] downloadBytes(String url) throws IOException
  {
    InputStream inputStream = new URL(url).openConnection().getInputStream();
    try {
      byte[] buffer = new byte[1024];
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      int len;
      while ((len = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, len);
      }
      byte[] bytes = outputStream.toByteArray();
      outputStream.close();
      return bytes;
    } finally {
      inputStream.close();
    }
  }

  @Override
  public void init()
  {
    // super.init runs first; the switch defaults to true, so shares stay enabled when the key is
    // absent. With it off every share field stays null.
    super.init();

    if (ConfigReader.getBoolean("YSDK_SHARE_SWITCH", true))
      initShare();
    else
      Logger2.warn("YSDK_SHARE", "Share Module is closed");
  }

  /**
   * Names the file "game" plus a 14-digit second-resolution timestamp plus ".png" in the app
   * cache, so saves in the same second overwrite one file.
   */
  public File saveBitmapToCache(Bitmap bitmap)
  {
    Date date = new Date(System.currentTimeMillis());
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    String timeStamp = dateFormat.format(date);
    String pattern = "game%s.png";
    String fileName = String.format(pattern, new Object[] { timeStamp });
    File cacheDir = YSDKCore.getInstance().getAppContext().getCacheDir();
    File file = new File(cacheDir.toString(), fileName);
    if (!file.exists()) {
      try {
        // Creation and write errors are only printed; the File is returned even if nothing was
        // written to it.
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    FileOutputStream outputStream = null;
    try {
      outputStream = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
      outputStream.flush();
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
      if (outputStream != null)
        try {
          outputStream.close();
        } catch (IOException closeError) {
          closeError.printStackTrace();
        }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      if (outputStream != null)
        try {
          outputStream.close();
        } catch (IOException closeError) {
          closeError.printStackTrace();
        }
    }
    finally
    {
      // Runs after either catch has already closed the stream; closing a closed FileOutputStream
      // again has no effect.
      if (outputStream != null)
        try {
          outputStream.close();
        } catch (IOException closeError) {
          closeError.printStackTrace();
        }
    }
    return file;
  }

  /**
   * Catches any exception from the dispatch, reports "Native Error" for "build Image", and returns
   * null; callers here ignore the returned file.
   */
  File buildShareImage(Bitmap bitmap, String title, String description, String extInfo) {
    File file = null;
    try {
      file = shareImage(bitmap, title, description);
    } catch (Exception e) {
      e.printStackTrace();
      reportShareApi(-1, "-1", "Native Error", "build Image");
    }
    return file;
  }

  /**
   * Reads currentShareRet, so every report requires a share record to exist.
   */
  protected void reportShareApi(int result, String errCode, String errMsg, String action)
  {
    HashMap map = new HashMap();
    map.put("shareChannel", this.currentShareRet.shareType.name());
    map.put("isScreenCap", String.valueOf(this.currentShareRet.isFromCap));
    map.put("extInfo", this.currentShareRet.extInfo);
    map.put("errCode", errCode);
    map.put("errMsg", errMsg);
    ReportHelper.reportEvent("YSDK_Icon_SHARE_API", result, action, map);
  }

  /**
   * The open event carries extInfo as received; the listener is set again on every call so each
   * button shares this call's bitmap, texts and extInfo.
   */
  public void showSharePanel(final Bitmap bitmap, final String title, final String description, boolean isScreenCap, final String extInfo)
  {
    Logger2.info("YSDK_SHARE", "show share panel");
    HashMap map = new HashMap();
    map.put("isScreenCap", String.valueOf(isScreenCap));
    map.put("extInfo", extInfo);
    ReportHelper.reportEvent("YSDK_Icon_SHARE_PANEL_OPEN", 0, "open", map);
    if (this.sharePanelView == null) {
      this.sharePanelView = new SharePanelView(YSDKCore.getInstance().getPluginContext());
    }

    // The BBS button is shown only for screen captures.
    this.sharePanelView.setBbsVisible(isScreenCap);
    this.sharePanelView.setScreenshot(bitmap);
    this.sharePanelView.setShareListener(new SharePanelView.SharePanelListener() {
      @Override
      public void onQzoneClick() {
        ShareModuleImpl.this.shareToQZone(bitmap, title, description, extInfo);
      }

      @Override
      public void onBbsClick() {
        ShareModuleImpl.this.shareToBbs(bitmap, title, description, extInfo);
      }

      @Override
      public void onWeChatClick() {
        ShareModuleImpl.this.shareToWXFriend(bitmap, title, description, extInfo);
      }

      @Override
      public void onWeChatTimeLineClick() {
        ShareModuleImpl.this.shareToWXTimeline(bitmap, title, description, extInfo);
      }

      @Override
      public void onQqClick() {
        // shareToQQFriend stores extInfo as given, so panel shares rely on the caller's extInfo,
        // which share() has already passed through sanitizeExtInfo.
        ShareModuleImpl.this.shareToQQFriend(bitmap, title, description, extInfo);
      }
    });
    this.sharePanelView.show();
  }

  /**
   * BBS is not special-cased in shareImage, so it goes through the WeChat/BBS upload path.
   */
  public void shareToBbs(Bitmap bitmap, String title, String description, String extInfo) {
    String safeExtInfo = sanitizeExtInfo(extInfo);

    this.currentShareRet = new ShareRet();

    this.currentShareRet.extInfo = safeExtInfo;
    this.currentShareRet.shareType = ShareRet.ShareType.BBS;
    this.currentShareRet.isFromCap = this.isFromCapture;
    buildShareImage(bitmap, title, description, safeExtInfo);
    reportShareClick();
  }

  @Override
  public void captureScreen()
  {
    // A null holder means initShare never ran, because init was skipped or the share switch was
    // off.
    if (this.screenCapturerHolder == null) {
      Logger2.error("YSDK_SHARE", "未注册分享截屏功能，请参考Wiki以及YSDK Demo处理截屏&分享模块");
      return;
    }

    AsyncTask captureTask = new AsyncTask()
    {
      @Override
      protected Bitmap doInBackground(Object[] params)
      {
        Bitmap bitmap = null;
        try {
          // Capture runs off the main thread; any exception is logged and yields null, which
          // onPostExecute treats as failure.
          bitmap = ShareModuleImpl.this.screenCapturerHolder.captureBitmap();
        } catch (Exception e) {
          e.printStackTrace();
          Logger2.error("YSDK_SHARE", "获取屏幕Bitmap异常");
        }
        return bitmap;
      }

      @Override
      protected void onPostExecute(Object result)
      {
        super.onPostExecute(result);
        // Only a Bitmap result opens the panel. The flag is set first so the panel shows BBS and
        // the new share record gets isFromCap true; extInfo "SDKcaptureImg" already satisfies
        // sanitizeExtInfo.
        if ((result != null) && ((result instanceof Bitmap))) {
          ReportHelper.reportEvent("YSDK_Icon_CAPTURE_CLICK", 0, "click", null);
          ShareModuleImpl.this.isFromCapture = true;
          ShareModuleImpl.this.showSharePanel((Bitmap)result, ApkInfoUtils.getAppName(YSDKCore.getInstance().getAppContext()), "游戏截图", ShareModuleImpl.this.isFromCapture, "SDKcaptureImg");
        }
        else {
          Logger2.error("YSDK_SHARE", "截屏功能异常，未能截取屏幕图像，请参考Wiki以及YSDK Demo处理截屏&分享模块"); }
      }
    };
    captureTask.execute();
  }

  @Override
  public boolean checkWXCallBack(Intent intent)
  {
    Logger2.info("YSDK_SHARE", "onResp");
    boolean handled = false;
    if (intent != null) {
      // Returns true only when the transaction starts with "WXShare" and a share record exists;
      // any other intent is left unhandled and yields false.
      String transaction = intent.getStringExtra("wx_transaction");
      if (!TextUtils.isEmpty(transaction))
      {
        if (transaction.startsWith("WXShare"))
        {
          if (this.currentShareRet != null)
          {
            int errCode = intent.getIntExtra("wx_share_err_code", -1);
            handleWxShareResult(errCode);
            handled = true;
          }
        }
      }
    }
    return handled;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only these two request codes are forwarded to the QQ library with qqUiListener; all others
    // are ignored.
    if ((requestCode == 10103) || (requestCode == 10104))
      Tencent.onActivityResultData(requestCode, resultCode, data, this.qqUiListener);
  }

  @Override
  public void regShareCallBack(ShareCallBack callBack)
  {
    // Replaces any earlier callback; passing null makes results log an error instead of being
    // delivered.
    this.userShareCallBack = callBack;
  }

  @Override
  public void setScreenCapturer(IScreenImageCapturer capturer)
  {
    if (this.screenCapturerHolder == null) {
      Logger2.error("YSDK_SHARE", "Share Module is closed");
      return;
    }
    // The capturer is held by screenCapturerHolder and read later by captureScreen.
    this.screenCapturerHolder.setCapturer(capturer);
  }

  @Override
  public void share(Bitmap bitmap, String title, String description, String extInfo)
  {
    // Clearing the flag marks this as a caller-supplied bitmap, and passing false hides the BBS
    // button.
    this.isFromCapture = false;
    String safeExtInfo = sanitizeExtInfo(extInfo);
    showSharePanel(bitmap, title, description, false, safeExtInfo);
  }

  @Override
  public void shareToQQFriend(Bitmap bitmap, String title, String description, String extInfo)
  {
    // Unlike the other image channels, extInfo is stored without sanitizing.
    this.currentShareRet = new ShareRet();
    this.currentShareRet.extInfo = extInfo;
    this.currentShareRet.shareType = ShareRet.ShareType.QQFriend;
    this.currentShareRet.isFromCap = this.isFromCapture;

    buildShareImage(bitmap, title, description, extInfo);
    reportShareClick();
  }

  @Override
  public void shareToQZone(Bitmap bitmap, String title, String description, String extInfo)
  {
    String safeExtInfo = sanitizeExtInfo(extInfo);
    this.currentShareRet = new ShareRet();
    this.currentShareRet.extInfo = safeExtInfo;
    this.currentShareRet.shareType = ShareRet.ShareType.QZone;
    this.currentShareRet.isFromCap = this.isFromCapture;
    // QZone reports the click before building the image; the other image channels report it after.
    reportShareClick();
    buildShareImage(bitmap, title, description, safeExtInfo);
  }

  @Override
  public void shareToWXFriend(Bitmap bitmap, String title, String description, String extInfo)
  {
    String safeExtInfo = sanitizeExtInfo(extInfo);
    this.currentShareRet = new ShareRet();
    this.currentShareRet.extInfo = safeExtInfo;
    this.currentShareRet.shareType = ShareRet.ShareType.WXFriend;
    this.currentShareRet.isFromCap = this.isFromCapture;
    buildShareImage(bitmap, title, description, safeExtInfo);
    reportShareClick();
  }

  @Override
  public void shareToWXTimeline(Bitmap bitmap, String title, String description, String extInfo)
  {
    String safeExtInfo = sanitizeExtInfo(extInfo);
    this.currentShareRet = new ShareRet();
    this.currentShareRet.extInfo = safeExtInfo;
    this.currentShareRet.shareType = ShareRet.ShareType.WXTimeLine;
    this.currentShareRet.isFromCap = this.isFromCapture;
    buildShareImage(bitmap, title, description, safeExtInfo);
    reportShareClick();
  }

  @Override
  public void shareURLToQQFriend(String imageUrl, String url, String title, String description, String extInfo)
  {
    this.currentShareRet = new ShareRet();
    this.currentShareRet.extInfo = extInfo;
    this.currentShareRet.shareType = ShareRet.ShareType.QQFriendURL;
    // URL shares are never marked as screen captures, and the stored url is what the share
    // callback reports for URL shares.
    this.currentShareRet.isFromCap = false;
    this.currentShareRet.url = url;

    shareUrl(imageUrl, url, title, description);
    // The channel click is reported after the share is dispatched, with status 0 regardless of
    // outcome.
    ShareReporter.reportChannelClick(0, url, this.currentShareRet.shareType, "0", "");
  }

  @Override
  public void shareURLToQZone(String imageUrl, String url, String title, String description, String extInfo)
  {
    String safeExtInfo = sanitizeExtInfo(extInfo);
    this.currentShareRet = new ShareRet();
    this.currentShareRet.extInfo = safeExtInfo;
    this.currentShareRet.shareType = ShareRet.ShareType.QZoneURL;
    this.currentShareRet.isFromCap = false;
    this.currentShareRet.url = url;

    shareUrl(imageUrl, url, title, description);
    ShareReporter.reportChannelClick(0, url, this.currentShareRet.shareType, "0", "");
  }

  @Override
  public void shareURLToWXFriend(String imageUrl, String url, String title, String description, String extInfo)
  {
    String safeExtInfo = sanitizeExtInfo(extInfo);
    this.currentShareRet = new ShareRet();
    this.currentShareRet.extInfo = safeExtInfo;
    this.currentShareRet.shareType = ShareRet.ShareType.WXFriendURL;
    this.currentShareRet.isFromCap = false;
    this.currentShareRet.url = url;
    shareUrl(imageUrl, url, title, description);
    ShareReporter.reportChannelClick(0, url, this.currentShareRet.shareType, "0", "");
  }

  @Override
  public void shareURLToWXTimeline(String imageUrl, String url, String title, String description, String extInfo)
  {
    String safeExtInfo = sanitizeExtInfo(extInfo);
    this.currentShareRet = new ShareRet();
    this.currentShareRet.extInfo = safeExtInfo;
    this.currentShareRet.shareType = ShareRet.ShareType.WXTimeLineURL;
    this.currentShareRet.isFromCap = false;
    this.currentShareRet.url = url;
    shareUrl(imageUrl, url, title, description);
    ShareReporter.reportChannelClick(0, url, this.currentShareRet.shareType, "0", "");
  }

  /**
   * Handles QQ share results for both image and URL shares, setting QQ-specific codes on the
   * current record before forwarding.
   */
  class QqUiListener
    implements IUiListener
  {
    QqUiListener()
    {
    }

    @Override
    public void onCancel()
    {
      Logger2.info("YSDK_SHARE", "QQ分享回调Cancel");
      // Unlike onComplete, this handler writes to the record without checking it for null first.
      ShareModuleImpl.this.currentShareRet.retCode = ShareRet.ERR_QQ_ERR_USER_CANCEL;
      ShareModuleImpl.this.currentShareRet.retMsg = "用户取消";
      ShareCallBack callBack = ShareModuleImpl.this.innerShareCallBack;
      if (callBack != null)
        callBack.onCancel(ShareModuleImpl.this.currentShareRet);
    }

    @Override
    public void onComplete(Object response) {
      Logger2.info("YSDK_SHARE", "QQ分享回调OK ");
      if (ShareModuleImpl.this.currentShareRet != null) {
        ShareModuleImpl.this.currentShareRet.retCode = ShareRet.SUCCESS;
        ShareModuleImpl.this.currentShareRet.retMsg = "分享成功";
        ShareCallBack callBack = ShareModuleImpl.this.innerShareCallBack;
        if (callBack != null)
          callBack.onSuccess(ShareModuleImpl.this.currentShareRet);
      }
    }

    @Override
    public void onError(UiError uiError) {
      Logger2.info("YSDK_SHARE", "QQ分享回调Err");
      ShareModuleImpl.this.currentShareRet.retCode = ShareRet.ERR_QQ_ERR_COMM;
      // The message reads "QQErrMsg:<message>QQErrCode:<code>QQErrCode:<detail>", joined without
      // spaces.
      ShareModuleImpl.this.currentShareRet.retMsg = ("QQErrMsg:" + uiError.errorMessage + "QQErrCode:" + uiError.errorCode + "QQErrCode:" + uiError.errorDetail);
      ShareCallBack callBack = ShareModuleImpl.this.innerShareCallBack;
      if (callBack != null)
        callBack.onError(ShareModuleImpl.this.currentShareRet);
    }

    @Override
    public void onWarning(int code)
    {
      // Warnings are only logged; no share callback fires.
      Logger2.info("YSDK_SHARE", "QQLoginCallback onWarning " + code);
    }
  }

  /**
   * Passed to BbsShareSender in initShare; each method writes a BBS result into the current record
   * and forwards it to innerShareCallBack when set.
   */
  public class BbsCallback
  {
    public BbsCallback()
    {
    }

    public void onBbsCancel()
    {
      ShareModuleImpl.this.currentShareRet.retCode = ShareRet.ERR_BBS_USER_CANCEL;
      ShareModuleImpl.this.currentShareRet.retMsg = "用户取消";
      if (ShareModuleImpl.this.innerShareCallBack != null)
        ShareModuleImpl.this.innerShareCallBack.onCancel(ShareModuleImpl.this.currentShareRet);
    }

    public void onBbsError(String errCode, String errMsg)
    {
      ShareModuleImpl.this.currentShareRet.retCode = ShareRet.ERR_BBS_ERR_COMM;
      // The message reads "BBSErrMsg:<errMsg> QQErrCode:<errCode>".
      ShareModuleImpl.this.currentShareRet.retMsg = ("BBSErrMsg:" + errMsg + " QQErrCode:" + errCode);
      if (ShareModuleImpl.this.innerShareCallBack != null)
        ShareModuleImpl.this.innerShareCallBack.onError(ShareModuleImpl.this.currentShareRet);
    }

    public void onBbsSuccess()
    {
      ShareModuleImpl.this.currentShareRet.retCode = ShareRet.SUCCESS;
      ShareModuleImpl.this.currentShareRet.retMsg = "分享成功";
      if (ShareModuleImpl.this.innerShareCallBack != null)
        ShareModuleImpl.this.innerShareCallBack.onSuccess(ShareModuleImpl.this.currentShareRet);
    }
  }
}
