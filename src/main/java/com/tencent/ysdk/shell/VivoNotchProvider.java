package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Vivo: android.util.FtFeature.isFeatureSupport(0x20) tells whether there is a notch; its size is
 * 100 x 27 dp.
 */
public class VivoNotchProvider extends AbstractNotchProvider {

    @Override
    protected boolean hasNotch(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> feature = context.getClassLoader().loadClass("android.util.FtFeature");
        Method isFeatureSupport = feature.getMethod("isFeatureSupport", int.class);
        return (Boolean) isFeatureSupport.invoke(feature, 0x20);
    }

    @Override
    protected Rect queryNotchRect(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return buildSafeRect(context, (int) (100 * density), (int) (27 * density));
    }
}
