package com.lp.lpsdk.util;

import android.content.Context;

public class ResourceUtils {

    /**
     * A string resource of the app, found by its name.
     */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // An unknown name gives id 0, and getString(0) then throws Resources.NotFoundException.
        return context.getString(id);
    }
}
