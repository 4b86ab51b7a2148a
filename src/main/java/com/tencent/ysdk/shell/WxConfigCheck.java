/*
 * Verifies the WeChat entry activity setup in the manifest and reports each problem through
 * ManifestChecks, plus extra log lines. It picks the app's own wxapi.WXEntryActivity if that class
 * exists, otherwise the SDK's built-in entry activity. It then reads that activity's ActivityInfo
 * and checks several attributes and two intent resolutions. Each failure is reported without
 * stopping the remaining checks.
 */
package com.tencent.ysdk.shell;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.shell.framework.YSDKCore;

/**
 * 所有关于微信的自检内容
 * 
 */
public class WxConfigCheck extends ManifestChecks
{

	protected static void checkWxEntryActivity()
	{
		YSDKCore core = YSDKCore.getInstance();
		Context context = core.getAppContext();
		String packageName = context.getPackageName();
		// For example, package com.example.game gives com.example.game.wxapi.WXEntryActivity, and
		// the required task affinity below becomes com.example.game.diff.
		String className = packageName + ".wxapi.WXEntryActivity";
		String wxses = "com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity";
		try
		{
			// Only probes for the app's own class; when it is absent, the SDK's activity is
			// checked instead.
			Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			className = wxses;
		}
		try
		{
			// Probed again so that a missing fallback class ends in the ClassNotFoundException
			// branch.
			Class.forName( className );
			PackageManager packageManager = context.getPackageManager();
			ComponentName cn = new ComponentName( packageName, className );
			ActivityInfo ai = packageManager.getActivityInfo( cn,
			        PackageManager.GET_META_DATA );

			// FLAG_EXCLUDE_FROM_RECENTS is 0x20, so this tests that the flag bit is set.
			if ( ( ai.flags & ActivityInfo.FLAG_EXCLUDE_FROM_RECENTS ) != 32 )
			{
				reportWxError( "AndroidMainfest: the excludeFromRecents of WXEntryActivity must be true" );

			}
			if ( !ai.exported )
			{
				reportWxError( "AndroidMainfest: the exported of WXEntryActivity must be true" );
			}
			// 1 is ActivityInfo.LAUNCH_SINGLE_TOP.
			if ( ai.launchMode != 1 )
			{
				reportWxError( "AndroidMainfest: the launchMode of WXEntryActivity must be singleTop" );
			}

			String taskAffinity = packageName + ".diff";
			if ( !ai.taskAffinity.equals(
			        taskAffinity ) )
			{
				reportWxError( "AndroidMainfest: the taskAffinity of WXEntryActivity must be named as: "
				        + taskAffinity );
			}
			Intent intent = new Intent();
			// The first resolution uses only a data scheme built from the configured wx app id, so
			// it tests that the filter's scheme matches.
			intent.setData( Uri.parse( YSDKCore.getInstance().getWxAppId()
			        + "://" ) );
			if ( !ManifestChecks.hasIntentFilter( intent, className ) )
			{
				reportWxError( "wx appid in ysdkconf.ini must be the same as configed in WXEntryActivity, data android:scheme" );
			}
			// The second resolution reuses the same intent, which already carries the app package
			// from the first call, and adds VIEW and DEFAULT to test the filter's action and
			// category.
			intent.setAction( Intent.ACTION_VIEW );
			intent.addCategory( Intent.CATEGORY_DEFAULT );
			if ( !ManifestChecks.hasIntentFilter( intent, className ) )
			{
				reportWxError( "AndroidMainfest: WXEntryActivity Category Error" );
			}

		} catch ( PackageManager.NameNotFoundException e )
		{
			// Thrown when no activity with the chosen class name is declared in the manifest.
			e.printStackTrace();
			reportWxError( "AndroidMainfest: Lack of activity: " + className );
		} catch ( ClassNotFoundException e )
		{
			e.printStackTrace();
			reportWxError( " WXEntryActivity.java must be put into package "
			        + context.getPackageName() + ".wxapi" );
		}

	}

	// 上报错误并提示微信接入文档
	@SuppressWarnings( "deprecation" )
	private static void reportWxError( String msg )
	{
		// Shows the common error log and toast, then logs two more lines to YSDK_CHECK with
		// integration guidance.
		ManifestChecks.reportError( msg );
		Logger.e( "YSDK_CHECK",
		        "* 注意：YSDK配置检测模块检测到您微信接入相关配置错误,请通过下面的链接检查确认：" );
		Logger.e(
		        "YSDK_CHECK",
		        "* http://wiki.open.qq.com/wiki/%E5%BE%AE%E4%BF%A1%E4%B8%8E%E6%89%8BQ%E6%8E%A5%E5%85%A5#3.2_.E5.BE.AE.E4.BF.A1.E6.8E.A5.E5.85.A5AndroidMainfest.E4.BF.AE.E6.94.B9" );
	}
}
