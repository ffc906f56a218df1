package com.lp.lpsdk.bean;

/**
 * The signed-in user's passport, handed in by the game.
 */
public class LPCacheInfo {
    private static String passport;

    public static String getPassport() {
        return passport;
    }

    public static void setPassport(String passport) {
        LPCacheInfo.passport = passport;
    }
}
