/*
 * Makes the OkHttp and Okio libraries available at runtime. prepareOkhttpIfNeed probes for their
 * classes by name, and for each one missing it splices a dex file from the app's cache directory
 * into the current activity's class loader. The splice uses reflection on the loader's internal
 * path list: a throwaway DexClassLoader builds element entries for the dex file, combineArrays
 * places them ahead of the host's entries, and the merged array is written back. The public static
 * flags hold the latest probe results and are written by both checkOkhttpExists and
 * prepareOkhttpIfNeed.
 */
package com.tencent.ysdk.shell;

import android.widget.Toast;

import com.tencent.ysdk.framework.dynamic.utils.Reflect;
import com.tencent.ysdk.shell.framework.YSDKCore;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class OkhttpDexLoader {

    public static boolean isOkhttpExists = false;
    public static boolean isOkIoExists = false;
    public static boolean okhttpDexLoaded = false;
    public static boolean okhttpDexReady = false;

    private static Object getDexElements(Object pathList)
            throws IllegalAccessException, NoSuchFieldException {
        // Reads the element array using the path list's own runtime class.
        return getFieldValue(pathList, pathList.getClass(), "dexElements");
    }

    private static Object getFieldValue(Object obj, Class cls, String fieldName)
            throws IllegalAccessException, NoSuchFieldException {
        Field field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(obj);
    }

    /**
     * Builds a new array of first's component type, holding first's items and then second's. For
     * lengths 2 and 3 the result has 5 slots, and index 3 takes second[1]. The element types must
     * be compatible, or Array.set throws IllegalArgumentException.
     */
    private static Object combineArrays(Object first, Object second) {
        Class componentType = first.getClass().getComponentType();
        int firstLength = Array.getLength(first);
        int length = Array.getLength(second) + firstLength;
        Object combined = Array.newInstance(componentType, length);
        for (int i = 0; i < length; i++) {
            if (i < firstLength) {
                Array.set(combined, i, Array.get(first, i));
            } else {
                Array.set(combined, i, Array.get(second, i - firstLength));
            }
        }
        return combined;
    }

    /**
     * Only refreshes the two flags; exceptions are logged, not rethrown.
     */
    public static void checkOkhttpExists() {
        try {
            isOkhttpExists = classExists("okhttp3.OkHttpClient");
            isOkIoExists = classExists("okio.Okio");
            Logger2.debug("YSDK_CG_LOGIN", "checkOkhttp isOkhttpExists= " + isOkhttpExists
                    + " , isOkioExists= " + isOkIoExists);
        } catch (Exception e) {
            Logger2.info("YSDK_CG_LOGIN", "checkOkhttp " + e.getMessage());
        }
    }

    /**
     * The DexClassLoader takes the host loader as its parent, and its elements go first in the
     * merged array, so classes in the injected dex are found before the host's own entries. The
     * host's pathList is read a second time before writing, but both reads come from the same
     * loader.
     */
    private static void injectDex(final File dexFile) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        ClassLoader loader = YSDKCore.getInstance().getCurrentActivity().getClassLoader();

        Object dexPathList = getPathList(new DexClassLoader(dexFile.getAbsolutePath(), null, null, loader));
        Object hostPathList = getPathList(loader);
        Object combineArray = combineArrays(getDexElements(dexPathList), getDexElements(hostPathList));

        Object pathList = getPathList(loader);
        setFieldValue(pathList, pathList.getClass(), "dexElements", combineArray);
    }

    private static void setFieldValue(Object obj, Class cls, String fieldName,
                                      Object value) throws IllegalAccessException, NoSuchFieldException {
        Field field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(obj, value);
    }

    /**
     * Any exception from Class.forName, such as ClassNotFoundException, counts as absent.
     */
    private static boolean classExists(String className) {
        boolean isExists = false;
        try {
            Class.forName(className);
            isExists = true;
        } catch (Exception e) {
        }

        return isExists;
    }

    /**
     * Returns 103115 when both classes already load and 0 after a successful injection. Returns
     * 103116 or 103117 when a needed dex file is absent, and 103118 on any exception, including a
     * null current activity or a failed reflective step.
     */
    public static int prepareOkhttpIfNeed() {
        int ret = 0;

        try {
            isOkhttpExists = classExists("okhttp3.OkHttpClient");
            isOkIoExists = classExists("okio.Okio");
            if (isOkhttpExists && isOkIoExists) {
                Logger2.debug("YSDK_CG_LOGIN", "prepareOkhttpIfNeed isOkhttpExists true isOkIoExists true");
                ret = 103115;
            } else {
                String packageName = YSDKCore.getInstance().getCurrentActivity().getPackageName();
                String cachePath = "/data/data/" + packageName + "/cache";
                Logger2.debug("YSDK_CG_LOGIN", "prepareOkhttpIfNeed cachePath= " + cachePath);

                File okhttpDexFile = new File(cachePath, "okhttp-3.10.0.dex");
                File okioDexFile = new File(cachePath, "okio-1.14.0.dex");

                // The okhttp file is checked first, so when both libraries and both files are
                // missing the result is 103116. No injection starts until every file that is
                // needed is confirmed present.
                if (!isOkhttpExists && !okhttpDexFile.exists()) {
                    Logger2.debug("YSDK_CG_LOGIN", "okhttpDexFile not exists " + okhttpDexFile.toString());
                    return 103116;
                }

                if (!isOkIoExists && !okioDexFile.exists()) {
                    Logger2.debug("YSDK_CG_LOGIN", "okioDexFile not exists " + okioDexFile.toString());
                    return 103117;
                }

                if (!isOkhttpExists) {
                    Logger2.debug("YSDK_CG_LOGIN", "fill okioDexFile");
                    injectDex(okhttpDexFile);
                }

                if (!isOkIoExists) {
                    Logger2.debug("YSDK_CG_LOGIN", "fill okioDexFile");
                    injectDex(okioDexFile);
                }

                // Calling userAgent on okhttp3.internal.Version confirms that the injected classes
                // now resolve; a failure here lands in the catch and returns 103118.
                String okhttpVersionString = (String) Reflect.on("okhttp3.internal.Version").call("userAgent").get();
                Logger2.debug("YSDK_CG_LOGIN", "okHttpVersion= " + okhttpVersionString);

                Toast.makeText(YSDKCore.getInstance().getAppContext(), "finish load!okhttpVersion= " + okhttpVersionString, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(YSDKCore.getInstance().getAppContext(), "finish fail!" + e.getMessage(), Toast.LENGTH_LONG).show();
            Logger2.debug("YSDK_CG_LOGIN", "prepareOkhttpIfNeed exception= " + e.getMessage());
            ret = 103118;
        }

        return ret;
    }

    /**
     * getDeclaredField only sees fields declared on the given class, so pathList is looked up on
     * BaseDexClassLoader itself rather than on the runtime subclass of the loader passed in.
     */
    private static Object getPathList(Object baseDexClassLoader)
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        return getFieldValue(baseDexClassLoader, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }
}
