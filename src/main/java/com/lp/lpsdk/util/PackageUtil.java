/*
 * Reads facts from the PackageManager: whether a package is debuggable, the app's version name,
 * and the running application's manifest meta-data through LPApplication's context. A missing
 * package gives false, "" or null instead of an exception.
 */
package com.lp.lpsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lp.lpsdk.app.LPApplication;

public class PackageUtil {

    public static boolean isDebuggable(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // FLAG_DEBUGGABLE is a single bit of flags, so masking tests that bit alone.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * A meta-data value of the application's manifest as text; null when it is missing or the
     * application has not started.
     */
    public static String getMetaData(String key) {
        Context context = LPApplication.getApplicationInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.get keeps the stored type, so a manifest value true or 5 comes back as a
            // Boolean or an Integer, and String.valueOf turns it into "true" or "5".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
