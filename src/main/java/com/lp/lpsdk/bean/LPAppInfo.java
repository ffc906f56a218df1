package com.lp.lpsdk.bean;

import android.app.Activity;
import android.content.Context;

import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.util.DeviceUtil;
import com.lp.lpsdk.util.PackageUtil;

import java.util.Locale;

/**
 * The app's details that every request sends: filled by init from the package and its manifest
 * meta-data ("gameCode", "siteCode").
 */
public class LPAppInfo {
    private static LPAppInfo instance;
    private String packageName;
    private String appVersion;
    private String os;
    private String language;
    private String gameCode;
    private String siteCode;
    private Activity gameActivity;

    public static LPAppInfo getInstance() {
        if (instance == null) {
            instance = new LPAppInfo();
        }
        return instance;
    }

    public void init() {
        Context context = LPApplication.getApplicationInstance().getContext();
        packageName = context.getPackageName();
        appVersion = PackageUtil.getVersionName(context);
        os = "android";
        language = Locale.getDefault().toString();
        gameCode = PackageUtil.getMetaData("gameCode");
        siteCode = PackageUtil.getMetaData("siteCode");
    }

    public String getAndroidID(Context context) {
        return DeviceUtil.getInstance().getDeviceId(context);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getOs() {
        return os;
    }

    public String getLanguage() {
        return language;
    }

    public String getGameCode() {
        return gameCode;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public Activity getGameActivity() {
        return gameActivity;
    }

    public void setGameActivity(Activity gameActivity) {
        this.gameActivity = gameActivity;
    }
}
