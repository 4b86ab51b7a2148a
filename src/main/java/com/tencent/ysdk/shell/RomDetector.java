/*
 * Works out a device vendor tag from the lowercased brand and manufacturer. It checks a fixed list
 * of tag groups in order and caches the first answer in a static field. The isX helpers compare a
 * group's first tag with that cached answer, so every call after the first is just a string
 * comparison.
 */
package com.tencent.ysdk.shell;

import android.os.Build;
import android.text.TextUtils;

public class RomDetector {
    /**
     * An empty value means not yet computed. Once set, it is never cleared, so later brand or
     * manufacturer changes are not seen.
     */
    private static String cachedPlatform = "";
    private static final String[] HUAWEI_TAGS = {"huawei"};
    private static final String[] VIVO_TAGS = {"vivo"};
    private static final String[] XIAOMI_TAGS = {"xiaomi"};
    private static final String[] OPPO_TAGS = {"oppo"};
    private static final String[] MEIZU_TAGS = {"meizu"};

    private static String readSystemName() {
        try {
            String strBrand = DeviceInfo2.getBrand();
            if (!TextUtils.isEmpty(strBrand)) {
                return strBrand.toLowerCase();
            }
        } catch (Throwable th) {
        }
        // Any failure or an empty brand yields unknown, which becomes the cached platform when no
        // tag matches.
        return "unknown";
    }

    /**
     * This is substring matching on either string. It returns true at the first tag found anywhere
     * inside the brand or the manufacturer.
     */
    private static boolean containsAnyTag(String str, String str2, String... strArr) {
        for (String str3 : strArr) {
            if (str.contains(str3) || str2.contains(str3)) {
                return true;
            }
        }
        return false;
    }

    private static String getManufacturer() {
        try {
            String strManufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(strManufacturer)) {
                return strManufacturer.toLowerCase();
            }
        } catch (Throwable th) {
        }
        return "unknown";
    }

    public static String getPlatform() {
        if (!TextUtils.isEmpty(cachedPlatform)) {
            return cachedPlatform;
        }
        // Groups are tried in a fixed order and the first hit wins. A device whose brand and
        // manufacturer contain tags from two groups gets the earlier group's tag.
        String strReadSystemName = readSystemName();
        String manufacturer = getManufacturer();
        if (containsAnyTag(strReadSystemName, manufacturer, HUAWEI_TAGS)) {
            String[] strArr = HUAWEI_TAGS;
            cachedPlatform = strArr[0];
            return strArr[0];
        }
        if (containsAnyTag(strReadSystemName, manufacturer, VIVO_TAGS)) {
            String[] strArr2 = VIVO_TAGS;
            cachedPlatform = strArr2[0];
            return strArr2[0];
        }
        if (containsAnyTag(strReadSystemName, manufacturer, XIAOMI_TAGS)) {
            String[] strArr3 = XIAOMI_TAGS;
            cachedPlatform = strArr3[0];
            return strArr3[0];
        }
        if (containsAnyTag(strReadSystemName, manufacturer, OPPO_TAGS)) {
            String[] strArr4 = OPPO_TAGS;
            cachedPlatform = strArr4[0];
            return strArr4[0];
        }
        if (containsAnyTag(strReadSystemName, manufacturer, MEIZU_TAGS)) {
            String[] strArr5 = MEIZU_TAGS;
            cachedPlatform = strArr5[0];
            return strArr5[0];
        }
        // With no match, the brand string, not the manufacturer, is cached and returned. For
        // example, a brand of abc with any unmatched manufacturer gives abc.
        cachedPlatform = strReadSystemName;
        return strReadSystemName;
    }

    public static boolean isHuawei() {
        return HUAWEI_TAGS[0].equals(getPlatform());
    }

    public static boolean isVivo() {
        return VIVO_TAGS[0].equals(getPlatform());
    }

    public static boolean isXiaomi() {
        return XIAOMI_TAGS[0].equals(getPlatform());
    }

    public static boolean isOppo() {
        return OPPO_TAGS[0].equals(getPlatform());
    }

    public static boolean isMeizu() {
        return MEIZU_TAGS[0].equals(getPlatform());
    }
}
