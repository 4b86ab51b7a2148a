package com.tencent.ysdk.shell.framework.web.jsbridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.ReportAction;
import com.tencent.ysdk.shell.SpeedTestHelper;
import com.tencent.ysdk.shell.ReportUtil;
import com.tencent.ysdk.shell.YybAssetUtil;
import com.tencent.ysdk.shell.framework.YSDKCore;
import com.tencent.ysdk.shell.framework.web.browser.BrowserWrapper;
import com.tencent.ysdk.shell.framework.web.browser.BrowserManager;
import com.tencent.ysdk.shell.ActivityRouter;
import com.tencent.ysdk.shell.StringUtils;
import com.tencent.ysdk.shell.UserApiFacade;
import com.tencent.ysdk.shell.AppInstallChecker;
import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.ThreadManager;
import com.tencent.ysdk.shell.IconWindowManager;
import com.tencent.ysdk.shell.AntiAddictFacade;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * YSDK各类webview接入javascript交互的统一接口
 */
public abstract class BaseJsBridgeProxy {
	
    /**
     * Key used with BrowserManager to find or remove the browser that hosts this page; the
     * two-argument constructor sets it to 2.
     */
    protected int browserId;
	
	public static final String STATUS_NO = "0";
	
	public static final String STATUS_OK = "1";
	
	/**
	 * 页面操作类型：刷新页面
	 */
	public static final int PAGE_CONTROL_RELOAD = 0;
	
	/**
	 * 页面操作类型：返回上一个页面
	 */
	public static final int PAGE_CONTROL_GO_BACK = 1;
	
	/**
	 * 页面操作类型：前进一个页面
	 */
	public static final int PAGE_CONTROL_GO_FORWARD = 2;
	
	protected Context context;
	
	protected WebView webView;
	
	/**
	 * Each proxy creates its own responder on the same WebView and context, and every reply or
	 * error code from the handlers goes through it.
	 */
	public JsBridge mJsBridge;
	
	public BaseJsBridgeProxy(WebView webview, Context context) {
		webView = webview;
		this.context = context;
		mJsBridge = new JsBridge(webView, this.context);
		browserId = 2;
	}
	
	public BaseJsBridgeProxy(WebView webview, Context context, int id) {
		webView = webview;
		this.context = context;
		mJsBridge = new JsBridge(webView, this.context);
		browserId = id;
	}
	
	/**
	 * Parsing and dispatch run on a pool thread, so every handler starts off the main thread; the
	 * UI handlers below repost their work for that reason.
	 */
	public void invoke(final String url) {
		ThreadManager.getInstance().runOnPool(new Runnable() {
			
			@Override
			public void run() {
				handleBridgeUrl(url);
				
			}
		});
	}
	
	/**
	 * 处理jsbridge 协议头
	 * 
	 * @param url
	 */
	private void handleBridgeUrl(String url) {
		Uri uri = Uri.parse(url);
		String method = uri.getHost();
		
		// A URL without a host is dropped with no reply, because there is nothing to dispatch.
		if (TextUtils.isEmpty(method)) {
			return;
		}
		List<String> paths = uri.getPathSegments();
		int seqid = 0;
		String callback = null;
		if (paths != null && paths.size() > 0) {
			try {
				// A non-numeric first segment leaves seqid at 0, and the call still goes ahead.
				seqid = Integer.parseInt(paths.get(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (paths.size() > 1) {
				callback = paths.get(1);
			}
		}
		// If a batch entry throws, for example because it lacks "method" or "seqid", the loop
		// stops there: earlier entries have already run and later ones are skipped, with no error
		// reply.
		if (method.equals("callBatch")) {// 批量接口
			try {
				handleCallBatch(uri);
			} catch (Exception e) {
				Logger2.debug(e.toString());
				e.printStackTrace();
			}
			return;
		}
		dispatchJsbMethod(uri, method, seqid, callback);
	}

	private void handleCallBatch(Uri uri) throws JSONException {
		// The "param" query value must be a JSON array of objects that each carry "method" and an
		// integer "seqid", plus optional "callback" and "args".
		String param = uri.getQueryParameter("param");
		JSONArray array = new JSONArray(param);
		int len = array.length();
		for (int i = 0; i < len; i++) {
			JSONObject js = array.getJSONObject(i);
			String method = js.getString("method");
			int seqid = js.getInt("seqid");
			String callback = null;
			if (js.has("callback")) {
				callback = js.optString("callback");
			}
			StringBuilder sb;
			sb = new StringBuilder();
			sb.append("jsb://").append(method).append("/").append(seqid)
					.append("/")
					.append(StringUtils.isEmpty(callback) ? "" : callback)
					.append("?");
			if (js.has("args")) {
				JSONObject argJS = js.getJSONObject("args");
				if (argJS != null) {
					Iterator<String> it = argJS.keys();

					while (it.hasNext()) {
						String key = it.next();
						String value = argJS.getString(key);
						// Decoding first and then encoding keeps a value that is already
						// percent-encoded from being encoded twice; getQueryParameter decodes it
						// once again in the handler.
						value = Uri.decode(value);
						sb.append(key).append("=")
								.append(Uri.encode(value))
								.append("&");
					}
				}
			}

			Uri jsb_uri = Uri.parse(sb.toString());
			// 分发jsb 方法
			dispatchJsbMethod(jsb_uri, method, seqid, callback);

		}

	}

	/**
	 * 分发JSBridge 事件
	 * 
	 * @param uri
	 * @param method
	 * @param seqid
	 * @param callback
	 */
	@SuppressWarnings("rawtypes")
	private void dispatchJsbMethod(Uri uri, String method, int seqid,
			String callback) {
		// 反射 调用
		try {
			// Looks up a public method with this name and the signature (Uri, int, String, String)
			// and passes uri, seqid, method and callback. A missing method, or an exception thrown
			// inside the handler, lands in the catch and gives error -3.
			if (!StringUtils.isEmpty(method)) {
				getClass().getMethod(method, Uri.class, int.class,
						String.class, String.class).invoke(this, uri, seqid,
						method, callback);
			} else {
				// An empty method name can only arrive here from a batch entry; it gives error -2
				// when a callback is known.
				if (!StringUtils.isEmpty(callback)) {
					mJsBridge.responseError(callback, seqid, method, -2);
				}
			}
		} catch (Exception e) {
			Logger2.error("JSBridge method has error");
			Logger2.debug(e.toString());
			if (!StringUtils.isEmpty(callback)) {
				mJsBridge.responseError(callback, seqid, method, -3);
			}
		}
	}

	/**
	 * Sets the floating menu's visibility from the "flag" query value on the main thread, running
	 * it directly when the caller is already there. No reply is sent.
	 */
	public void showErrorPage(final Uri uri, final int seqid, final String method, final String callback) {
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			ThreadManager.getInstance().runOnMainThread(new Runnable() {
        
	            @Override
	            public void run() {
	            	setFloatWindowFlag(uri, seqid, method, callback);
	            }
	        });
		} else { 
			setFloatWindowFlag(uri, seqid, method, callback);
		}
		
	}

	private void setFloatWindowFlag(Uri uri, int seqid, String method,
			String callback) {
		// A missing or non-numeric flag keeps the default 0, which hides the menu; 1 shows it, and
		// any other number leaves it unchanged.
		int mMode = 0;
		try {
			String mode = uri.getQueryParameter("flag");
			if (!StringUtils.isEmpty(mode)) {
				mMode = Integer.parseInt(mode);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		if(mMode == 0){
			//不显示悬浮窗图标
			IconWindowManager.getInstance().setFloatMenuVisible(false);
		}else if(mMode == 1){
			//显示悬浮窗图标
			IconWindowManager.getInstance().setFloatMenuVisible(true);
		}
	}
	
	/**
	 * Replies with the SDK channel string from YSDKCore.
	 */
	public void getChannel(Uri uri, int seqid, String method, String callback) {
		YSDKCore core = YSDKCore.getInstance();
		String channel = core.getSdkChannel();
		mJsBridge.response(callback, seqid, method, channel);
	}
	
	/**
	 * Sends no reply, and does nothing if no browser is registered under browserId.
	 */
	public void hideH5CloseBtn(Uri uri, int seqid, String method, String callback) {

		BrowserWrapper mBrowser = BrowserManager.getBrowser(browserId);
		if (mBrowser != null) {
			mBrowser.hideCloseButton();
		}
	}

	/**
	 * The clipboard is written on the main thread; callers off it are posted there.
	 */
	public void setClipboard(final Uri uri, final int seqid, final String method, final String callback) {
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			ThreadManager.getInstance().runOnMainThread(new Runnable() {
        
	            @Override
	            public void run() {
	            	copyToClipboard(uri, seqid, method, callback);
	            }
	        });
		} else { 
			copyToClipboard(uri, seqid, method, callback);
		}
	}
    
    @SuppressWarnings("deprecation")
	private void copyToClipboard(Uri uri, int seqid, String method, String callback) {
		String content = uri.getQueryParameter("content");
		// Above API level 10 the content ClipboardManager is used, otherwise the older text one.
		// Missing or empty content sets the clipboard to "" rather than leaving it unchanged.
		if (Build.VERSION.SDK_INT > 10) {
			ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clip != null) {
				if (StringUtils.isEmpty(content)) {
					clip.setPrimaryClip(ClipData.newPlainText(null,""));
				} else {
					clip.setPrimaryClip(ClipData.newPlainText(null,content));
				}
				mJsBridge.response(callback,seqid,method,"");
				return;
			}
		} else {
			android.text.ClipboardManager clip= (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clip != null) {
				if (StringUtils.isEmpty(content)) {
					clip.setText("");
				} else {
					clip.setText(content);
				}
				mJsBridge.response(callback,seqid,method,"");
				return;
			}
		}
		// Reached only when the clipboard service is null; it replies with error -2.
		mJsBridge.responseError(callback, seqid, method, -2);
	}
    
	/**
	 * Does nothing here; it is public and non-final, so subclasses may override it.
	 */
	public void onWebViewClose() {

		return;
	}
	
    /**
     * Removes the browser registered under browserId and sends no reply to the page.
     */
    public void closeWebView(Uri uri, int seqid, String method, String callback) {
		BrowserManager.remove(browserId);
	}
	
	public void closeWebViewFromJavascriptInterface() {
		BrowserManager.remove(browserId);
	}
    
    public void pageControl(Uri uri, int seqid, String method, String callback) {
    	// A missing or non-numeric "type" makes parseInt throw, so the default of reload is kept.
    	// Example: type=1 goes back, type=5 reloads.
    	int type = PAGE_CONTROL_RELOAD;
    	try {
			String pageType = uri.getQueryParameter("type");
			type = Integer.parseInt(pageType);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	if (webView != null) {
			final int finalType = type;
			ThreadManager.getInstance().runOnMainThread(new Runnable() {

				@Override
				public void run() {
					// The posted task runs later, so the field is checked again before use.
					if (webView == null) {
						return;
					}
					if (finalType == PAGE_CONTROL_GO_BACK) {
						webView.goBack();
					} else if (finalType == PAGE_CONTROL_GO_FORWARD) {
						webView.goForward();
					} else {
						webView.reload();
					}
				}
			});
		}
		// The reply is sent right away, before the posted navigation has run.
		mJsBridge.response(callback,seqid,method,"");
	}
	
    /**
     * Sends no reply. On the main thread it reports the click, calls YSDKApi.logout, then notifies
     * login listeners with a logout result carrying ret 1, flag 3105 and "user logout".
     */
    public void userLogout(Uri uri, int seqid, String method, String callback) {
		Logger2.info("YSDK_LOGIN_ANTI_ADDICTION", "logout");
		ThreadManager.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				ReportUtil.reportEvent("YSDK_User_Logout", 0, "user logout", null, System.currentTimeMillis(),
						true, ReportAction.Click, "");
				YSDKApi.logout();
				UserLoginRet userLoginRet = new UserLoginRet();
				userLoginRet.setLoginType(UserLoginRet.LOGIN_TYPE_LOGOUT);
				userLoginRet.ret = 1;
				userLoginRet.setLoginType(UserLoginRet.LOGIN_TYPE_LOGOUT);
				userLoginRet.flag = 3105;
				userLoginRet.msg = "user logout";
				UserApiFacade.getInstance().notifyLoginAsync(userLoginRet);
			}
		});
		
	}
	
    public void getGameScreenDir(Uri uri, int seqid, String method, String callback) {
		// The configured screen direction is sent back as a decimal string.
		int screenDir = YSDKCore.getInstance().getFrameworkConfig().getScreenDir();
		mJsBridge.response(callback, seqid, method, String.valueOf(screenDir));
	}
    
    /**
     * Only starts the anti-addiction game flow; no reply is sent.
     */
    public void registerRealName(Uri uri, int seqid, String method, String callback) {
		AntiAddictFacade.getInstance().onGameStart();
	}
	
    /**
     * Resets the anti-addiction state; no reply is sent.
     */
    public void visitorLogin(Uri uri, int seqid, String method, String callback) {
		AntiAddictFacade.getInstance().resetState();
	}
    
    /**
     * Pushes to the fixed page function "activityStateCallback" with seqid 0 and a null method,
     * adding "state" set to STATUS_OK; onPause below sends the same callback without params.
     */
    public void onResume() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("state", STATUS_OK);
        mJsBridge.responseWithParams("activityStateCallback", 0,
				null, "onResume", param);
    }

    public void onPause() {
    	mJsBridge.response("activityStateCallback", 0, null,
				"onPause");
    }
    
  	public void getYybVersion(Uri uri, final int seqid, final String method, final String callback) {
  		// The version code is sent back as a decimal string.
  		int version = AppInstallChecker.getQqDownloaderVersionCode();
  		mJsBridge.response(callback, seqid, method, "" + version);
  	}
    
	public void isYybSupportAccelerate(Uri uri, final int seqid, final String method, final String callback) {
		try {
			// Replies 1 or 0; any exception from the check gives error -3 instead.
			boolean isSupport = SpeedTestHelper
					.isSpeedAccSupported(YSDKCore.getInstance()
							.getAppContext());
			mJsBridge.response(callback, seqid, method,
					String.valueOf(isSupport ? 1 : 0));
		} catch (Exception e) {
			Logger2.debug(e.toString());
			mJsBridge.responseError(callback, seqid, method, -3);
		}
	}

	public void isYybAccelerateRunning(Uri uri, final int seqid, final String method,
			final String callback) {
		try {
			boolean isOpen = SpeedTestHelper
					.isSpeedAccRunning(YSDKCore.getInstance()
							.getAppContext());
			mJsBridge.response(callback, seqid, method, String.valueOf(isOpen ? 1 : 0));
		} catch (Exception e) {
			Logger2.debug(e.toString());
			mJsBridge.responseError(callback, seqid, method, -3);
		}
	}
	
	public void getYYBLiteVersion(Uri uri, final int seqid, final String method, final String callback) {
		// Replies with whatever string YybAssetUtil returns.
		mJsBridge.response(callback, seqid, method, YybAssetUtil.getYybListVersion());
	}
	
	public void setShake(Uri uri, final int seqid, final String method, final String callback) {
		// Always replies with error -3.
		mJsBridge.responseError(callback, seqid, method, -3);
	}
	
	public void toast(Uri uri, final int seqid, final String method, final String callback) {
		// A duration of 1 gives Toast.LENGTH_LONG; anything else, including a missing or
		// non-numeric value, gives LENGTH_SHORT. No reply is sent.
		int duration = 0;
		try {
			String dururi = uri.getQueryParameter("duration");
			if (!StringUtils.isEmpty(dururi)) {
				duration = Integer.parseInt(dururi);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		final String text = uri.getQueryParameter("text");
		final int finalDuration = duration;
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			ThreadManager.getInstance().runOnMainThread(new Runnable() {
        
	            @Override
	            public void run() {
	            	Toast.makeText(YSDKCore.getInstance().getAppContext(), text, 
							finalDuration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	            }
	        });
		} else {
			Toast.makeText(YSDKCore.getInstance().getAppContext(), text, 
					duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
		}
	}
	
  	public void isMyAPPInstalled(Uri uri, final int seqid, final String method, final String callback) {
  		// Replies 1 if the MyApp platform is installed, otherwise 0.
  		boolean isCK = YSDKCore.getInstance().isPlatformInstalled(ePlatform.MyApp);
  		mJsBridge.response(callback, seqid, method, String.valueOf(isCK ? 1 : 0));
  	}
  	
  	public void getYSDKVersion(Uri uri, final int seqid, final String method,
  			final String callback) {
  		// Replies with the SDK version string from YSDKCore.
  		mJsBridge.response(callback, seqid, method,
  				YSDKCore.getInstance().getSdkVersion());
  	}
  	
  //跳转悬浮窗tab页的js调用接口
  		public void jumpFloatWindowTab(final Uri uri,int flag, String method, String callback) {
  			// When called through dispatch, the int parameter receives seqid. If the URL matches a
  			// floating-window tab, that tab is clicked; if the index is -1, the URL opens in a web
  			// view activity with mode 8. Failures are only logged, and no reply is sent.
  			ThreadManager.getInstance().runOnMainThread(new Runnable() {

  				@Override
  				public void run() {
  					try {
  						String url = uri.getQueryParameter("url");
  						int index = IconWindowManager.getInstance().getTabIndex(url);
  						if(index != -1){
  							IconWindowManager.getInstance().onTabClick(index);
  						}else{
  							ActivityRouter.openWebViewActivity(YSDKCore.getInstance().getAppContext(), url, 8);
  						}
  					} catch (Exception e) {
  						Logger2.warn("YSDK", "jumpFloatWindowTab");
  					}
  				}
  			});
  		}
}
