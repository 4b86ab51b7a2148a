/*
 * Checks the host app's manifest setup at runtime. Each failure is reported to the log and, by
 * default, as a long toast on the app context. hasIntentFilter resolves an intent against the
 * app's own package and looks for a given activity. The theme and configChanges checks compare
 * ActivityInfo values and return false after reporting. Subclasses such as WxConfigCheck call
 * these helpers; checkNoop always passes.
 */
package com.tencent.ysdk.shell;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.widget.Toast;

import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.List;

/**
 * AndroidMainfest文件的配置校验
 */
public abstract class ManifestChecks
{
	/**
	 * 输出校验失败的log和消息框
	 */
	public static void reportError( String msg )
	{
		logError( msg, true );
	}

	public static void logError( String msg, boolean showToast )
	{

		Logger2.error( "YSDK_CHECK", "YSDK Error: " + msg );
		if ( showToast )
		{
			Toast.makeText( YSDKCore.getInstance().getAppContext(),
			        "YSDK配置自检发现配置错误,请结合日志进一步分析 \n" + "YSDK Error: " + msg,
			        Toast.LENGTH_LONG ).show();
		}
	}

	public static boolean hasIntentFilter( Intent intent, String activity )
	{
		boolean result = false;
		PackageManager pm = YSDKCore.getInstance().getAppContext()
		        .getPackageManager();
		if ( pm != null )
		{
			// Restricts resolution to the app itself. This also changes the caller's intent, which
			// keeps the package if it is reused.
			intent.setPackage( YSDKCore.getInstance().getAppContext()
			        .getPackageName() );
			List<ResolveInfo> infos = pm.queryIntentActivities( intent,
			        PackageManager.MATCH_DEFAULT_ONLY );

			String packageName = YSDKCore.getInstance().getAppContext()
			        .getPackageName();
			for ( ResolveInfo info : infos )
			{
				// An activity counts only if both its package and its fully qualified class name
				// match. MATCH_DEFAULT_ONLY means its filter must also accept the DEFAULT
				// category.
				if ( packageName.equals( info.activityInfo.packageName )
				        && activity.equals( info.activityInfo.name ) )
				{
					result = true;
					break;
				}
			}
			if ( !result )
			{
				Logger2.error( "YSDK_CHECK", "the intent-filter of " + activity
				        + " has not be configured correctly" );
			}
		}
		else
		{
			Logger2.error( "YSDK_CHECK", "PackageManager is null, check fail." );
		}
		return result;
	}

	/**
	 * 检查主题： Theme.Translucent.NoTitleBar
	 */
	protected static boolean checkTheme( ActivityInfo ai, String activity )
	{
		// Compares the exact theme resource id, so a custom theme derived from
		// Theme.Translucent.NoTitleBar still fails.
		if ( ai.theme != android.R.style.Theme_Translucent_NoTitleBar )
		{
			reportError( "AndroidMainfest: the theme of " + activity
			        + " must be Theme.Translucent.NoTitleBar" );
			return false;
		}
		return true;
	}

	/**
	 * 检查配置信息： orientation|keyboardHidden
	 */
	protected static boolean checkConfigChanges( ActivityInfo ai,
	        String activity )
	{
		int configChange;
		// HONEYCOMB_MR2 is API 13; from there on, screenSize is also required in the mask.
		if ( android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2 ) // <3.2
		{
			// screenSize，在>3.2的情况下才添加
			configChange = ActivityInfo.CONFIG_ORIENTATION
			        | ActivityInfo.CONFIG_KEYBOARD_HIDDEN;
		}
		else
		{
			configChange = ActivityInfo.CONFIG_ORIENTATION
			        | ActivityInfo.CONFIG_SCREEN_SIZE
			        | ActivityInfo.CONFIG_KEYBOARD_HIDDEN;
		}
		// All mask bits must be set; extra bits are allowed. For example, on API 13 and later,
		// orientation|keyboardHidden lacks CONFIG_SCREEN_SIZE, so the AND differs from the mask
		// and an error is reported.
		if ( ( ai.configChanges & configChange ) != configChange )
		{
			if ( android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2 ) // <3.2
			{
				// screenSize，在>3.2的情况下才添加
				reportError( "AndroidMainfest: the configChanges of "
				        + activity + " must be orientation|keyboardHidden" );
			}
			else
			{
				reportError( "AndroidMainfest: the configChanges of "
				        + activity
				        + " must be orientation|screenSize|keyboardHidden" );
			}
			return false;
		}

		return true;
	}

	/**
	 * 不特别的检查内容
	 */
	protected static boolean checkNoop( ActivityInfo ai, String activity )
	{
		return true;
	}
}
