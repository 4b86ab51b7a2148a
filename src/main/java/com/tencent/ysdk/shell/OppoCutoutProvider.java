/*
 * Reports the display notch on devices that advertise a vendor screen feature, reading its
 * geometry from a system property. hasNotch checks the feature flag through the package manager.
 * queryNotchRect reads the property by reflection on android.os.SystemProperties and parses it
 * into a Rect whose fields depend on the orientation.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OppoCutoutProvider extends AbstractNotchProvider {

    private static String readHeteromorphismProperty() throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // 通过反射读取系统属性 ro.oppo.screen.heteromorphism
        Class<?> clazz = Class.forName("android.os.SystemProperties");
        Method getMethod = clazz.getMethod("get", String.class);
        // The static get(String) method is invoked with a null receiver; TextUtils.isEmpty later
        // treats both null and "" as no notch, so the result is null.
        String heteromorphism = (String) getMethod.invoke(null, "ro.oppo.screen.heteromorphism");

        return heteromorphism;
    }

    @Override
    protected Rect queryNotchRect(Context context) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Rect result = null;
        String value = readHeteromorphismProperty();
        if (!TextUtils.isEmpty(value)) {
            // Expects two comma-separated pairs joined by ":". Example "100,0:980,80": orientation
            // 2 gives left 100, top 0, right 980, bottom 80; orientation 1 swaps each pair, giving
            // left 0, top 100, right 80, bottom 980.
            String[] split = value.split(":");
            String[] splitXy = split[0].split(",");
            String[] splitWh = split[1].split(",");
            result = new Rect();
            int orientation = DeviceInfo2.getOrientation(context);
            // Any other orientation value returns a Rect with every field 0, and a number that
            // fails to parse becomes 0.
            if (orientation == 2) {
                result.left = ValueUtils.parseIntOrDefault(splitXy[0], 0);
                result.top = ValueUtils.parseIntOrDefault(splitXy[1], 0);
                result.right = ValueUtils.parseIntOrDefault(splitWh[0], 0);
                result.bottom = ValueUtils.parseIntOrDefault(splitWh[1], 0);
            } else if (orientation == 1) {
                result.left = ValueUtils.parseIntOrDefault(splitXy[1], 0);
                result.top = ValueUtils.parseIntOrDefault(splitXy[0], 0);
                result.right = ValueUtils.parseIntOrDefault(splitWh[1], 0);
                result.bottom = ValueUtils.parseIntOrDefault(splitWh[0], 0);
            }
        }
        return result;
    }

    @Override
    protected boolean hasNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
}
