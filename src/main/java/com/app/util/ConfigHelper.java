/*
 * Resolves string resources by name through a static context, which a ConfigHelper instance must
 * set before getAdUnitId is called.
 */
package com.app.util;

import android.content.Context;

/** The ad unit ids that the app is configured with: string resources, by name. */
public class ConfigHelper {
    private static Context context;

    public ConfigHelper(Context context) {
        ConfigHelper.context = context.getApplicationContext();
    }

    public static String getAdUnitId(String name) {
        // getIdentifier returns 0 for an unknown name, and getString then throws.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
