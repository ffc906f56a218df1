/*
 * Gives one shared instance whose getDeviceId reads the ANDROID_ID secure setting through the
 * given context's content resolver.
 */
package com.lp.lpsdk.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
    private static final DeviceUtil instance = new DeviceUtil();

    public static DeviceUtil getInstance() {
        return instance;
    }

    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
