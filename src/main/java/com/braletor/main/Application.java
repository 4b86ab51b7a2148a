/*
 * Bootstraps the app process by loading config singletons and then starting a long chain of SDK
 * singletons, gated on a privacy-agreement setting. attachBaseContext installs MultiDex and
 * forwards to a plugin class looked up by name through reflect, which onCreate calls again later.
 * onCreate either runs init at once or defers it until the agreement callback fires, while
 * BaiduImpl and the plugin's onApplicationCreate run on every path. init starts the SDKs, loads
 * optional ad and library classes by name, and registers lifecycle callbacks that forward activity
 * resume and pause to some of them. appContext and the two public static Impl fields are shared
 * with code elsewhere.
 */
package com.braletor.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.bradedex.demand.agreement.JkPrivacyAgreement;
import com.bradedex.demand.agreement.JkPrivacyAgreementSDK;
import com.bradedex.demand.agreement.util.PrivacyAgreementBuild;
import com.bradedex.demand.agreement.util.SharedPreferencesUtils;
import com.braletor.annotationlib.AptAnnotation;
import com.braletor.engine_common.SdkImpl.AiqiyiImpl;
import com.braletor.engine_common.SdkImpl.BaiduImpl;
import com.braletor.engine_common.SdkImpl.GdtImpl;
import com.braletor.engine_common.SdkImpl.HioImpl;
import com.braletor.engine_common.SdkImpl.HuaweianaImpl;
import com.braletor.engine_common.SdkImpl.KuaishouImpl;
import com.braletor.engine_common.SdkImpl.O7SdkImpl;
import com.braletor.engine_common.SdkImpl.ShareImpl;
import com.braletor.engine_common.SdkImpl.ToutiaoImpl;
import com.braletor.engine_common.SdkImpl.TrackingIoImpl;
import com.braletor.engine_common.SdkImpl.UMengPushImpl;
import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.utils.LogConfig;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.utils.AdSdkConfig;
import com.braletor.utils.TrackSdkConfig;

import java.lang.reflect.Method;

import org.litepal.LitePal;

@AptAnnotation(className = "WXEntryActivity",classPath = "com.tencent.tmgp.sonicboom.tencent.wxapi",superClassName = "YSDKWXEntryActivity",superClassPath = "com.tencent.ysdk.module.user.impl.wx")
public class Application extends android.app.Application {

	/**
	 * Assigned in onCreate, so getAppContext returns null during attachBaseContext or anything
	 * running before onCreate.
	 */
	private static Context appContext;
	/**
	 * Assigned only inside init; the lifecycle callbacks that read this field and mGdtImpl are
	 * registered later in the same init call, so both are set by the time those callbacks run.
	 */
	public static ToutiaoImpl mToutiaoImpl;
	public static GdtImpl mGdtImpl;

	private String[] permissionsExternal = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE};

	private String[] permissionsExternalPhone = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};

	/**
	 * 获取全局上下文
	 */
	public static Context getAppContext() {
		return appContext;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		//程序在5.0以下版本上运行
		try {
			// Runs right after the base context is attached, before other code here loads classes,
			// and any exception is only printed so startup continues.
			MultiDex.install(base);
		}catch (Exception e){
			e.printStackTrace();
		}

		// Forwards to the plugin's attachBaseContext(Application); if the plugin class or method
		// is absent, reflect logs the failure and returns null.
		reflect("attachBaseContext",new Class<?>[]{android.app.Application.class}, this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the config singletons are initialised, so code called from the lines below
		// can already use getAppContext.
		appContext = this;
		LogConfig.init(getApplicationContext());
		com.braletor.engine_common.utils.SdkConfig.getInstance();
		com.braletor.engine_common.utils.SdkConfig.init(getApplicationContext());
		TrackSdkConfig.getInstance().init(getApplicationContext());
		AdSdkConfig.getInstance().init(getApplicationContext());
		// Only the exact string "0" enables the agreement flow; any other value, including null,
		// calls init directly on the else branch.
		if("0".equals(com.braletor.engine_common.utils.SdkConfig.getInstance().getKey("open_privacy_agreement"))){
			PrivacyAgreementBuild privacyAgreementBuild = new PrivacyAgreementBuild();
			privacyAgreementBuild.setDebug(true);
			//用户同意隐私协议
			boolean isAgreePrivacyAgreement=SharedPreferencesUtils.getSpBoolean(this,"agree_privacy_agreement");
			//本地已同意协议，且single为2或商店为taptap时直接初始化
			if(isAgreePrivacyAgreement&&("2".equals(TrackSdkConfig.getInstance().get("single"))||"taptap".equals(TrackSdkConfig.getInstance().get("store_name")))) {
				// A stored agreement alone is not enough: init runs directly only if single is "2"
				// or store_name is "taptap", so a user who agreed with single "1" still goes
				// through registerInit on every launch.
				LogUtils.d("Application--agree_privacy_agreement");
				init();
			}else {
				// On this path SDK setup waits for agreementAccept, so if the user never accepts,
				// init does not run in this process.
				JkPrivacyAgreementSDK.registerInit(this,privacyAgreementBuild);
				JkPrivacyAgreementSDK.registerApplicationListener(new JkPrivacyAgreement.ApplicationListener() {
					@Override
					public void agreementAccept() {
						// The flag is stored before init so the next launch can take the direct
						// path when the single or store_name condition holds.
						SharedPreferencesUtils.putSpBoolean(Application.this, "agree_privacy_agreement",true);
						LogUtils.d("Application--init");
						init();
					}
				});
			}
		}else {
			init();
		}
		// Runs whether or not init has run yet, so BaiduImpl and the plugin's onApplicationCreate
		// start even before the agreement is accepted.
		BaiduImpl.getInstance().init(this);
		reflect("onApplicationCreate",new Class<?>[]{android.app.Application.class}, this);
	}

	/**
	 * Called either from onCreate or from agreementAccept; each call registers another set of
	 * lifecycle callbacks.
	 */
	private void init(){
		UserCenterImpl.getInstance().init(getApplicationContext());
		O7SdkImpl.getInstance().initApplication(this,true,"tencent");
		BillStartUp.initApplication(this);
		mToutiaoImpl = ToutiaoImpl.getInstance();
		mToutiaoImpl.init(this);
		mGdtImpl = GdtImpl.getInstance();
		mGdtImpl.init(this);
		TrackingIoImpl.getInstance().init(this);
		HioImpl.getInstance().init(this);
		KuaishouImpl.getInstance().init(this);
		AiqiyiImpl.getInstance().init(this);
		LitePal.initialize(this);
		ShareImpl.getInstance().init(this);

		UMengPushImpl.getInstance().init(this);
		HuaweianaImpl.getInstance().initPush(this);

		// The ad module and the jk_library classes are loaded by name, so when they are absent the
		// failures are only logged and init continues.
		adInit();
		// Fires event -1000 with the application as its argument once the SDKs above are set up.
		EventBus.getInstance().fireEvent(-1000, this);

		// Read once when init runs; "1" turns the flag on, and the captured value is used by every
		// later onActivityResumed, so later config changes are not seen.
		final boolean screenAlwaysOn = "1".equals(TrackSdkConfig.getInstance().get("screen_always_on"));
		LogUtils.i("screenAlwaysOn: " + screenAlwaysOn);

		calllibrary();

		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// Only activities created after this registration reach this callback; ones
				// created before init ran are not seen.
				UMengPushImpl.getInstance().onCreate();
			}

			@Override
			public void onActivityStarted(Activity activity) {}
			@Override
			public void onActivityResumed(Activity activity) {
				if (screenAlwaysOn) {
					Window window = activity.getWindow();
					if (null == window) {
						LogUtils.i("activity no window " + activity);
						return;
					}
					window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}

				// On resume three SDKs are notified, while on pause only mToutiaoImpl and
				// KuaishouImpl are notified.
				mToutiaoImpl.onResume(activity);
				mGdtImpl.startApp(activity);
				KuaishouImpl.getInstance().onResume(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {
				mToutiaoImpl.onPause(activity);
				KuaishouImpl.getInstance().onPause(activity);
			}

			@Override
			public void onActivityStopped(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}
		});
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

	}

	//单例
	private Class<?> sJKSDKPluginClass;
	/**
	 * Together with sJKSDKPluginClass, caches the plugin class and the one instance made on the
	 * first successful reflect, so attachBaseContext and onApplicationCreate reach the same
	 * object.
	 */
	private Object sJKSDKPluginObject;
	private static final String COM_BRALETOR_CALL_JKSDKPLUGIN = "com.braletor.call.JKSDKPlugin";

	/**
	 * 反射方法单例
	 */
	private synchronized Object reflect(String method, Class<?> parameterTypes[], Object... args) {
		// Looks up a declared method by exact name and parameter types and invokes it on the
		// cached instance; any exception (missing class, missing method, or one thrown inside the
		// call) is caught and logged, and null is returned. For example,
		// reflect("onApplicationCreate", {Application.class}, this) calls
		// JKSDKPlugin.onApplicationCreate(Application).
		LogUtils.i("App--reflect--" + method);
		Class<?> jail = null;
		try {
			jail = Class.forName("com.braletor.call.JKApplication");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jail != null){
			LogUtils.i("found JKApplication");
		}
		Object ret = null;
		try {
			if (sJKSDKPluginClass == null) {

				// If the lookup throws, the field stays null and the next reflect call tries the
				// lookup again.
				sJKSDKPluginClass = Class.forName(COM_BRALETOR_CALL_JKSDKPLUGIN);
			}
			if (sJKSDKPluginObject == null) {

				// newInstance needs an accessible no-argument constructor; otherwise the exception
				// is caught below and the instance stays null.
				sJKSDKPluginObject = sJKSDKPluginClass.newInstance();
			}
			// 查找某个方法。
			Method reflectMethod = sJKSDKPluginClass.getDeclaredMethod(method,
					parameterTypes);
			reflectMethod.setAccessible(true);// 允许访问保护方法
			ret = reflectMethod.invoke(sJKSDKPluginObject, args);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i(method + " error : ");
		}
		return ret;
	}

	private void calllibrary() {

		// A comma-separated list of class names; for example "a.B, ,c.D" becomes "a.B" and "c.D"
		// after trimming, and the blank entry is skipped.
		String ret = TrackSdkConfig.getInstance().get("jk_library");
		if (ret != null) {
			String[] arr = ret.split(",");
			for (String i : arr) {
				if (i == null) continue;
				i = i.trim();
				if (TextUtils.isEmpty(i)) continue;
				try {
					Class clzz = Class.forName(i);
					Method reflectMethod = clzz.getDeclaredMethod("init",
							android.app.Application.class);
					reflectMethod.setAccessible(true);// 允许访问保护方法
					// The receiver is null, so each listed class needs a static init(Application);
					// a failing entry is logged and the loop moves on to the next one.
					reflectMethod.invoke(null, this);
				} catch (Exception e) {
					Log.e("UNITYCALL", "LIB ERROR");
				}
			}
		}
	}

	private void adInit(){

		// Ads start unless open_ad is exactly "1"; null or any other value also starts them
		// through the public static method looked up below.
		if(!"1".equals(com.braletor.engine_common.utils.SdkConfig.getInstance().getKey("open_ad"))) {
				try {
					Class<?> ad = Class.forName("com.braletor.ads.AdStarUp");
					Method method = ad.getMethod("initApplicatcion", android.app.Application.class);
					method.invoke(null, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
	}

	private void initLeBian() {
		if ("56".equals(TrackSdkConfig.getInstance().get("app_id"))||"74".equals(TrackSdkConfig.getInstance().get("app_id"))){
			if (!setPrivacyPolicyAccepted()) {
				setPrivacyPolicyAccepted();
			}
			new  Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					try {
						Class<?> lebian = Class.forName("com.excelliance.lbsdk.LebianSdk");
						Method method = lebian.getDeclaredMethod("setPrivacyChecked",android.app.Application.class, Context.class);
						method.setAccessible(true);
						Object res =  method.invoke(null,Application.this,Application.this);
						Log.d("UNITYCALL", "initLeBian--"+res );

					}catch (Exception e){
						e.printStackTrace();
						Log.e("UNITYCALL", "initLeBian: "+e );
					}
				}
			});

		}
	}

	private boolean setPrivacyPolicyAccepted(){
		boolean res = false;
		try {
			Class<?> lebian = Class.forName("com.excelliance.kxqp.nat.PrivacyPolicyHelper");
			Method method = lebian.getDeclaredMethod("onPrivacyPolicyAccepted");
			res = (boolean) method.invoke(null);
		}catch (Exception e){
			e.printStackTrace();
		}

		return res;
	}

}
