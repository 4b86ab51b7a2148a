package com.bradedex.demand.agreement.util;

import android.content.Context;

public class TimeUtils {

    /** The id of the app's resource with this name and type, 0 when there is none. */
    public static int getIdentifierId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
