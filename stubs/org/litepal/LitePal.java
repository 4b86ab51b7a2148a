package org.litepal;

import android.content.Context;

/**
 * Stand-in for the LitePal ORM library (not served by a registry): initialize keeps the
 * application context that the library's database calls would use.
 */
public class LitePal {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
