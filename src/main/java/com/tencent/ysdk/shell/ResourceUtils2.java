/*
 * Looks up resource identifiers by name for the drawable, id, layout and string types. Each get
 * method passes its type, the given Resources and the package name to getIdentifier. Each find
 * method does the same with the plugin context's resources and package name taken from YSDKCore. A
 * missing resource gives 0 from Resources.getIdentifier, while a null type or name, or a thrown
 * lookup, gives -1.
 */
package com.tencent.ysdk.shell;

import android.content.res.Resources;

import com.tencent.ysdk.shell.framework.YSDKCore;

public class ResourceUtils2 {

	public static int getDrawableId(final Resources resources, final String name, final String packageName) {
		return getIdentifier(resources, "drawable", name, packageName);
	}

	private static int getIdentifier(final Resources resources, final String type, final String name, final String packageName) {
		// -1 is kept when the arguments are null or the lookup throws, so callers can tell it
		// apart from the 0 of a resource that does not exist.
		int identifier = -1;
		if (type != null && name != null) {
			try {
				// Resources.getIdentifier takes the name first and the type second, the reverse of
				// this method's parameters.
				identifier = resources.getIdentifier(name, type, packageName);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("getIdentifier exception");
			}

		} else {
			Logger.log("type || name null");
		}
		return identifier;
	}

	public static int findDrawableId(String name) {
		// The plugin context is fetched twice, once for its resources and once for its package
		// name.
		return getDrawableId(YSDKCore.getInstance().getPluginContext().getResources(), name, YSDKCore.getInstance().getPluginContext().getPackageName());
	}

	public static int getViewId(final Resources resources, final String name, final String packageName) {
		return getIdentifier(resources, "id", name, packageName);
	}

	public static int findViewId(String name) {
		return getViewId(YSDKCore.getInstance().getPluginContext().getResources(), name, YSDKCore.getInstance().getPluginContext().getPackageName());
	}

	public static int getLayoutId(final Resources resources, final String name, final String packageName) {
		return getIdentifier(resources, "layout", name, packageName);
	}

	public static int findLayoutId(String name) {
		return getLayoutId(YSDKCore.getInstance().getPluginContext().getResources(), name, YSDKCore.getInstance().getPluginContext().getPackageName());
	}

	public static int getStringId(final Resources resources, final String name, final String packageName) {
		return getIdentifier(resources, "string", name, packageName);
	}

	public static int findStringId(String name) {
		return getStringId(YSDKCore.getInstance().getPluginContext().getResources(), name, YSDKCore.getInstance().getPluginContext().getPackageName());
	}

}
