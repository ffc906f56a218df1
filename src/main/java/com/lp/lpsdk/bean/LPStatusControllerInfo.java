package com.lp.lpsdk.bean;

/**
 * The switches that the site info reply (request 999) sets.
 */
public class LPStatusControllerInfo {
    private static boolean isFBEnable;
    private static long fbTokenOutTime;
    private static boolean isGoogleLoginEnable;
    private static String ncryptionKey;

    public static boolean isFBEnable() {
        return isFBEnable;
    }

    public static void setIsFBEnable(boolean isFBEnable) {
        LPStatusControllerInfo.isFBEnable = isFBEnable;
    }

    public static long getFbTokenOutTime() {
        return fbTokenOutTime;
    }

    public static void setFbTokenOutTime(long fbTokenOutTime) {
        LPStatusControllerInfo.fbTokenOutTime = fbTokenOutTime;
    }

    public static boolean isGoogleLoginEnable() {
        return isGoogleLoginEnable;
    }

    public static void setIsGoogleLoginEnable(boolean isGoogleLoginEnable) {
        LPStatusControllerInfo.isGoogleLoginEnable = isGoogleLoginEnable;
    }

    public static String getNcryptionKey() {
        return ncryptionKey;
    }

    public static void setNcryptionKey(String ncryptionKey) {
        LPStatusControllerInfo.ncryptionKey = ncryptionKey;
    }
}
