/*
 * Notch provider that reflectively calls a vendor utility class loaded through the context's class
 * loader. hasNotch and getNotchSize each invoke a static no-argument method on that class.
 * queryNotchRect turns the returned size pair into a safe rectangle with buildSafeRect. Reflection
 * failures propagate as checked exceptions to the caller.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Rect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HuaweiNotchHelper extends AbstractNotchProvider {
    @Override
    protected boolean hasNotch(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class notchUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
        Method hasNotchInScreen = notchUtil.getMethod("hasNotchInScreen");
        // The method is static, so the receiver passed to invoke is ignored. The boxed Boolean is
        // unboxed, which would throw if the call returned null.
        return (Boolean) hasNotchInScreen.invoke(notchUtil);
    }

    private int[] getNotchSize(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class notchUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
        Method getNotchSize = notchUtil.getMethod("getNotchSize");
        return (int[]) getNotchSize.invoke(notchUtil);
    }

    @Override
    protected Rect queryNotchRect(Context context) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int[] notchSize = getNotchSize(context);
        Rect safeArea;
        // A null size array passes 0 and 0 to buildSafeRect; otherwise elements 0 and 1 are passed
        // in that order.
        if (notchSize == null) {
            safeArea = buildSafeRect(context, 0, 0);
        } else {
            safeArea = buildSafeRect(context, notchSize[0], notchSize[1]);

        }
        return safeArea;
    }
}
