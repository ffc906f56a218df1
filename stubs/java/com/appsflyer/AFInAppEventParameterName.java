package com.appsflyer;

/**
 * Stand-in for the AppsFlyer SDK's parameter names, with only the one the SDK uses.
 */
public class AFInAppEventParameterName {
    public static final String REVENUE = "af_revenue";
}
