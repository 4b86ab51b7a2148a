/*
 * Writes integration guidance to the log as framed blocks of lines and, for some tips, also shows
 * a long toast on the foreground activity. Each public static method prints its own block. Many
 * first ask the core singleton whether debug mode is on and print nothing if it is off, while
 * others print regardless. Toasts go through the private showToast, which drops the message when
 * told to, when it is empty, when running as a plugin, or when no current activity is known. The
 * class keeps no state of its own, and each call reads the core singleton at that moment.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.ysdk.framework.YSDKInitProvider;
import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * YSDK控制台输出管理类<br/>
 */
public class TipPrinter {
	// 打印beacon初始化警告
	public static void printBeaconInitWarning() {
		// Gated on debug mode, so with debug off none of these four lines is printed.
		if(YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
			Logger.info("YSDK_TIPS","* SDK初始化会存在下面的异常，该异常并不影响正常的登录请求，可忽略不用关注：");
			Logger.info("YSDK_TIPS","* beacon: no appkey !! ");
			Logger.info("YSDK_TIPS","***************************************************************");
		}
	}

	// 没有执行初始化警告
	public static void warnInitNotCalled(String methodName) {
		// Any exception from the singleton lookup, the init check or the toast step is caught
		// here, so the warning itself cannot break the caller.
		try {
			// The warning fires only while the core reports it is not yet initialized; after init
			// this method prints nothing, so it can sit at the top of any API method.
			if(!YSDKCore.getInstance().isInitialized()) {
				// The caller's method name goes into the text so the log shows which call came
				// before init; passing "login", for example, names "login" in the message.
				String beforeTips = "在调用"+methodName+"之前需要先调用YSDKApi.init()进行初始化";
				Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
				Logger.info("YSDK_TIPS","* "+beforeTips);
				Logger.info("YSDK_TIPS","***************************************************************");
				// The second argument is true, and showToast returns at once on true, so this path
				// ends with the log lines and shows no toast.
				showToast(beforeTips,true);
			}
		} catch(Exception e) {
			// Logged at debug level, so a failure in this check stays out of the info-level
			// output.
			Logger.debug("YSDK_TIPS",e.getLocalizedMessage());
		}
	}

	/**
	 * Shows msg as a long toast on the activity the core currently tracks, after a chain of early
	 * exits; it returns nothing, and exceptions from the toast itself are caught below rather than
	 * passed to the caller.
	 */
	private static void showToast(final String msg, final boolean isTestVersion) {
		// A true flag skips every later step, including the empty check and the debug lines that
		// explain why no toast appeared.
		if(isTestVersion) {
			return;
		}
		// TextUtils.isEmpty is true for both null and "", so neither reaches Toast.makeText.
		if(TextUtils.isEmpty(msg)) {
			Logger.debug("YSDK","toast msg empty");
			return;
		}
		// When the SDK is loaded as a plugin no toast is attempted; a debug line records the skip.
		if(YSDKInitProvider.isLoadPlugin()) {
			Logger.debug("YSDK","userTips no show toast in plugin env");
		} else {
			// The activity is fetched from the core at call time, so a tip raised before any
			// activity is tracked, or after it has been cleared, is logged but not toasted.
			Activity activity = YSDKCore.getInstance().getCurrentActivity();
			if(activity == null) {
				Logger.debug("YSDK","activity is null");
				return;
			}

			// Toast.makeText can throw, for example on a thread without a Looper; catching it
			// keeps a tip from crashing its caller.
			try {
				Toast.makeText(activity,msg,Toast.LENGTH_LONG).show();
			} catch(Exception e) {
				e.printStackTrace();
				Logger.info("YSDK","userTips show toast but exception "+e.getMessage());
			}
		}
	}


	// 自检模块自检开始
	public static void printSelfCheckStart() {
		// Opens the self-check banner with the header and one line but no closing rule.
		// printSelfCheckEnd supplies that rule, so the two should be called as a pair, start
		// first, for the block to be framed in the log. Both use the YSDK_CHECK tag, which lets
		// self-check output be filtered apart from the general tips.
		if (YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_CHECK","******************* 游戏接入过程中请重点关注  *********************");
			Logger.info("YSDK_CHECK","*   SDK自检模块检测开始,游戏可以结合日志信息确认对应配置是否正确   *");
		}
	}

	// 自检模块自检结束
	public static void printSelfCheckEnd() {
		// Prints the end line and the closing rule that printSelfCheckStart left open; like the
		// start, it prints nothing when debug mode is off.
		if (YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_CHECK","*   SDK自检模块检测结束,游戏可以结合检测过程日志确认配置是否正确   *");
			Logger.info("YSDK_CHECK","***************************************************************");
		}
	}

	// 提醒需要将一些模块的动态库放到指定目录下
	public static void printCopyLibsTip(final String copyLibs) {
		// Not gated on debug mode: the block is logged on every call, and the toast below is also
		// attempted.
		Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
		Logger.info("YSDK_TIPS","* 需要将"+copyLibs+"拷贝到对应的jniLibs目录下");
		Logger.info("YSDK_TIPS","***************************************************************");
		// The toast repeats the log text with the same copyLibs value, so a value "x.so" appears
		// both in the log and on screen; passing false lets showToast go on to its other checks.
		showToast("需要将"+copyLibs+"拷贝到对应的jniLibs目录下！",false);
	}

	// 提醒系统时间不正确
	public static void printSystemTimeTip() {
		Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
		Logger.info("YSDK_TIPS","* 当游戏调用YSDK接口报上面的异常导致游戏无法登录时，请先检查手机的时间设置是否正确,YSDK的登录模块使用HTTPS，对设备时间有要求。");
		Logger.info("YSDK_TIPS","***************************************************************");
		// The toast text differs from the log text: the log explains that the HTTPS login depends
		// on correct device time, while the toast asks the user to fix the time and restart.
		showToast("系统异常，请调整手机时间到当地时间并重启后重试！",false);
	}

	// 提醒游戏当前连接的是测试环境
	public static void printTestEnvTip(final String envName) {
		// Printed regardless of debug mode, so a build pointed at the test environment announces
		// it even with debug off.
		Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
		Logger.info("YSDK_TIPS","* You are using: "+envName);
		Logger.info("YSDK_TIPS","* 游戏当前连接的是YSDK的测试环境,测试环境主要用于联调和问题定位,上线前必须切换到正式环境!");
		Logger.info("YSDK_TIPS","* YSDK环境切换方式可以通过下面的链接了解");
		Logger.info("YSDK_TIPS","* YSDK 配置修改：http://wiki.open.qq.com/wiki/YSDK%E5%BF%AB%E9%80%9F%E6%8E%A5%E5%85%A5#2.1_.E9.85.8D.E7.BD.AE.E6.96.87.E4.BB.B6.E4.BF.AE.E6.94.B9");
		Logger.info("YSDK_TIPS","* YSDK测试环境与正式环境权限完全分离、游戏可以通过下面的链接了解对应权限!");
		Logger.info("YSDK_TIPS","* YSDK 环境权限说明：http://wiki.open.qq.com/wiki/YSDK%E4%BB%8B%E7%BB%8D#4._YSDK.E7.8E.AF.E5.A2.83.E6.9D.83.E9.99.90");
		Logger.info("YSDK_TIPS","***************************************************************");
		// Only the envName line is toasted; the advice and references stay in the log.
		showToast("You are using: "+envName,false);
	}

	// 提醒游戏JS调试模式已开启
	public static void printJsDebugTip() {
		// Ungated like the other tips that toast, so the warning shows up in any build before
		// release.
		Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
		Logger.info("YSDK_TIPS","* SDK 游戏内icon 的JS调试模式已开启,上线前请关闭");
		Logger.info("YSDK_TIPS","***************************************************************");
		showToast("游戏内icon 的JS调试模式已开启,上线前请关闭！", false);
	}

	// 提醒游戏LoginNotify接入
	public static void printLoginNotifyTip() {
		// This tip and the two callback tips that follow are debug-only and log-only; they point
		// the integrator to the callback and flag reference.
		if (YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
			Logger.info("YSDK_TIPS","* LoginNotify 主要返回登陆相关的信息,回调设置请参考YSDK Demo");
			Logger.info("YSDK_TIPS","* LoginNotify 中对应回调内容以及flag说明请参照：http://wiki.open.qq.com/wiki/YSDK_Android_%E5%B8%B8%E9%87%8F%E6%9F%A5%E8%AF%A2");
			Logger.info("YSDK_TIPS","***************************************************************");
		}
	}

	// 提醒游戏RelationNotify接入
	public static void printRelationNotifyTip() {
		if (YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
			Logger.info("YSDK_TIPS","* RelationNotify 主要返回获取用户个人信息或者关系链相关的信息,回调设置请参考YSDK Demo");
			Logger.info("YSDK_TIPS","* RelationNotify 中对应回调内容以及flag说明请参照：http://wiki.open.qq.com/wiki/YSDK_Android_%E5%B8%B8%E9%87%8F%E6%9F%A5%E8%AF%A2");
			Logger.info("YSDK_TIPS","***************************************************************");
		}
	}

	// 提醒游戏WakeupNotify接入
	public static void printWakeupNotifyTip() {
		if (YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
			Logger.info("YSDK_TIPS","* WakeupNotify 仅仅返回本次应用启动的信息，不会返回登录信息，登录信息请关注onLoginNotify,回调设置请参考YSDK Demo");
			Logger.info("YSDK_TIPS","* WakeupNotify中对应回调内容以及flag说明请参照：http://wiki.open.qq.com/wiki/YSDK_Android_%E5%B8%B8%E9%87%8F%E6%9F%A5%E8%AF%A2");
			Logger.info("YSDK_TIPS","***************************************************************");
		}
	}

	// 提醒支付错误码说明
	public static void printPayErrorCodeTip() {
		if (YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
			Logger.info("YSDK_TIPS","* 如果游戏支付失败,常见的错误码以及对应的解决方案，可以参考下面的链接：");
			Logger.info("YSDK_TIPS","* 支付错误码：http://wiki.open.qq.com/wiki/Android%E5%B8%B8%E8%A7%81%E9%94%99%E8%AF%AF%E7%A0%81%E6%9F%A5%E8%AF%A2");
			Logger.info("YSDK_TIPS","***************************************************************");
		}
	}

	// 提醒游戏可以忽略anti日志
	public static void printAntiLogTip() {
		// Debug-only note telling the integrator that a recurring "anti once" log line can be
		// ignored.
		if (YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
			Logger.info("YSDK_TIPS","* YSDK 在运行过程中没秒钟都会有一行下面的日志打印，该日志不影响YSDK以及游戏的任何功能，无需关注");
			Logger.info("YSDK_TIPS","* E/anti: anti once");
			Logger.info("YSDK_TIPS","***************************************************************");
		}
	}

	// 支付模块初始化失败
	public static void printPayInitFailTip() {
		// Written under the YSDK_CHECK tag, so it appears with the self-check output rather than
		// with the general tips.
		if (YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_CHECK","******************* 游戏接入过程中请重点关注  *********************");
			Logger.info("YSDK_CHECK","* 支付模块初始化失败，如果没有接入支付模块，则不用关注，如果接入支付模块，请确认ysdkconf.ini中支付的offerid信息是否配置正确");
			Logger.info("YSDK_CHECK","***************************************************************");
		}
	}

	// 微信模块初始化失败
	public static void printWechatInitFailTip() {
		// This init-failure tip uses the general YSDK_TIPS tag, so filtering by the self-check tag
		// will not show it.
		if (YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
			Logger.info("YSDK_TIPS","* 微信模块初始化失败，如果没有接入微信模块，则不用关注，如果接入微信模块，请确认ysdkconf.ini中微信的appid信息是否配置正确");
			Logger.info("YSDK_TIPS","***************************************************************");
		}
	}

	// QQ模块初始化失败
	public static void printQqInitFailTip() {
		if (YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_CHECK","******************* 游戏接入过程中请重点关注  *********************");
			Logger.info("YSDK_CHECK","* QQ 模块初始化失败，如果没有接入QQ模块，则不用关注，如果接入QQ模块，请确认ysdkconf.ini中手Q的appid信息是否配置正确");
			Logger.info("YSDK_CHECK","***************************************************************");
		}
	}

	// 手Q登录异常相关
	public static void printQqLoginTip() {
		if (YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
			Logger.info("YSDK_TIPS","* 游戏接入过程中，如果遇到手Q登录无回调、手Q无法登录、手Q弹100044、100416等错误，请按照下面的检查步骤检查");
			Logger.info("YSDK_TIPS","* 手Q登录异常检查步骤：http://wiki.open.qq.com/wiki/%E5%BE%AE%E4%BF%A1%E4%B8%8E%E6%89%8BQ%E6%8E%A5%E5%85%A5#7.1_.E6.89.8BQ.E7.99.BB.E5.BD.95.E5.BC.82.E5.B8.B8.E6.A3.80.E6.9F.A5.E6.AD.A5.E9.AA.A4.EF.BC.88.E6.89.8BQ.E7.95.8C.E9.9D.A2.E6.8A.A5.E9.94.99.E3.80.81.E6.B2.A1.E6.9C.89.E5.9B.9E.E8.B0.83.E7.AD.89.EF.BC.89");
			Logger.info("YSDK_TIPS","***************************************************************");
		}
	}

	// 微信登录异常相关
	public static void printWechatLoginTip() {
		if (YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
			Logger.info("YSDK_TIPS","* 游戏接入过程中，如果遇到微信登录无回调、无法拉起微信等错误，请按照下面的检查步骤检查");
			Logger.info("YSDK_TIPS","* 微信登录异常检查步骤：http://wiki.open.qq.com/wiki/%E5%BE%AE%E4%BF%A1%E4%B8%8E%E6%89%8BQ%E6%8E%A5%E5%85%A5#7.2_.E5.BE.AE.E4.BF.A1.E7.99.BB.E5.BD.95.E4.B8.8D.E4.BA.86.E6.A3.80.E6.9F.A5.E6.AD.A5.E9.AA.A4");
			Logger.info("YSDK_TIPS","***************************************************************");
		}
	}

	// 提示OpenSDK的ClassNotFoundException可以忽略
	public static void printOpenSdkExceptionTip() {
		// Debug-only note that names the exact missing class, so the integrator can match it
		// against the exception in their own log and ignore it.
		if(YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
			Logger.info("YSDK_TIPS","* 注意：目前的OpenSDK存在下面的异常，该异常并不影响正常的登录请求，可忽略不用关注：");
			Logger.info("YSDK_TIPS","* java.lang.ClassNotFoundException: com.tencent.stat.StatConfig");
			Logger.info("YSDK_TIPS","***************************************************************");
		}
	}

	// 测试版本打印
	public static void printTestVersionTip() {
		// Printed on every call without a debug check and followed by a toast, so a test build
		// identifies itself on screen when an activity is known and the SDK is not running as a
		// plugin.
		Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
		Logger.info("YSDK_TIPS","* This is a test version for YSDK!");
		Logger.info("YSDK_TIPS","* 该版本非YSDK正式版本，游戏可以使用该版本定位问题、调试等，但是不可使用该版本正式上线，上线时请使用官网下载的SDK");
		Logger.info("YSDK_TIPS","* YSDK 下载地址：http://wiki.open.qq.com/wiki/YSDK%E4%B8%8B%E8%BD%BD");
		Logger.info("YSDK_TIPS","***************************************************************");
		showToast("This is a test version for YSDK",false);
	}

	// 提醒YSDK已集成米大师
	public static void printMidasTip() {
		if(YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
			Logger.info("YSDK_TIPS","* YSDK已经集成midas，游戏在接入过程中请不要再单独初始化或者调用米大师相关接口");
			Logger.info("YSDK_TIPS","* YSDK关于米大师接入、游戏币模式、道具直购等说明，请参考YSDK wiki：");
			Logger.info("YSDK_TIPS","* YSDK 支付接入wiki：http://wiki.open.qq.com/wiki/%E7%B1%B3%E5%A4%A7%E5%B8%88%E7%AE%80%E4%BB%8B");
			Logger.info("YSDK_TIPS","* YSDK 从1.2.2版本开始切换为midas集成版，该版本支付不再依赖腾讯充值APP，而且接入有较大调整。游戏接入时可以参考文档更新");
			Logger.info("YSDK_TIPS","* YSDK 支付接入wiki：http://wiki.open.qq.com/wiki/%E6%94%AF%E4%BB%98%EF%BC%88Midas%EF%BC%89%E6%8E%A5%E5%85%A5");
			Logger.info("YSDK_TIPS","***************************************************************");
		}
	}

	// 提醒拉起支付的时候上下文为空
	public static void printPayContextNullTip() {
		// Debug-only checklist for a null context when launching payment: whether init has
		// finished, and whether the SDK's destroy hook was called before the app was exiting.
		if (YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
			Logger.info("YSDK_TIPS","* YSDK拉起支付时的上下文为空，无法正常拉起支付，请检查：");
			Logger.info("YSDK_TIPS","*    1. 是否已经完成了YSDK的初始化");
			Logger.info("YSDK_TIPS","*    2. 是否调用了YSDK的onDestory？YSDK的onDestory函数请在应用退出时调用，一般推荐在Main Activity的onDestory调用");
			Logger.info("YSDK_TIPS","***************************************************************");
		}
	}

	// 提醒游戏检查YSDK环境权限
	public static void printEnvPermissionTip() {
		// Ungated and log-only: unlike the other ungated tips it shows no toast, so the permission
		// hint appears only in the log.
		Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
		Logger.info("YSDK_TIPS","* 当游戏调用接口报下面的错误时，表示游戏尚无对应YSDK环境权限。");
		Logger.info("YSDK_TIPS","* \"{\"ret\":-2,\"msg\":\"client request's app is not existed\"}\" ");
		Logger.info("YSDK_TIPS","* 游戏可以按照下面的链接在open官网开通对应的权限。");
		Logger.info("YSDK_TIPS","* YSDK 环境权限说明：http://wiki.open.qq.com/wiki/YSDK%E4%BB%8B%E7%BB%8D#4._YSDK.E7.8E.AF.E5.A2.83.E6.9D.83.E9.99.90");
		Logger.info("YSDK_TIPS","***************************************************************");
	}

	// 提醒米大师支付过程中的常见问题
	public static void printMidasPayTip() {
		// Debug-only list of known payment issues and their workarounds; it only logs and shows no
		// toast.
		if (YSDKCore.getInstance().isDebugMode()) {
			Logger.info("YSDK_TIPS","******************* 游戏接入过程中请重点关注  *********************");
			Logger.info("YSDK_TIPS","* 目前YSDK的支付使用米大师，支付过程中可能会遇到以下问题，请游戏关注：");
			Logger.info("YSDK_TIPS","* （1）由于米大师SDK的兼容性问题，在部分机型上，可能会遇到充值成功以后，无法正常弹出或者无法弹出完整支付成功界面或者，没有收到回调的问题，此时充值已经到账，建议应用触发查余额逻辑拉取余额解决。");
			Logger.info("YSDK_TIPS","* （2）由于第三方支付的实现方式的原因，游戏可能会遇到充值成功以后，没有收到成功回调的问题。通过下面的地址了解：");
			Logger.info("YSDK_TIPS","*     游戏币托管模式充值注意事项：http://wiki.open.qq.com/wiki/%E6%B8%B8%E6%88%8F%E6%8E%A5%E5%85%A5%E7%B1%B3%E5%A4%A7%E5%B8%88%E6%B5%81%E7%A8%8B#2.2.2_.E6.B3.A8.E6.84.8F.E4.BA.8B.E9.A1.B9");
			Logger.info("YSDK_TIPS","* （3）游戏在如果使用过老版本YSDK，集成过TencentPay.apk的，在更新到1.2.2版本以上时，切记删除该apk。负责会导致拉起支付时有如下提示：");
			Logger.info("YSDK_TIPS","*     需要注册以下Activity的权限但是未按要求注册：");
			Logger.info("YSDK_TIPS","*     com.tencent.midas.qq.APMidasQQWalletActivity");
			Logger.info("YSDK_TIPS","*     com.tencent.midas.proxyactivity.APMidasPayProxyActivity");
			Logger.info("YSDK_TIPS","*     com.tencent.midas.wx.APMidasWXPayActivity");
			Logger.info("YSDK_TIPS","***************************************************************");
		}
	}
}
