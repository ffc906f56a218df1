package com.facebook.appevents;

/**
 * Stand-in for the Facebook app events parameter names, with only those the SDK uses.
 */
public class AppEventsConstants {
    public static final String EVENT_PARAM_CONTENT_ID = "fb_content_id";
    public static final String EVENT_PARAM_DESCRIPTION = "fb_description";
    public static final String EVENT_PARAM_SEARCH_STRING = "fb_search_string";
    public static final String EVENT_PARAM_MAX_RATING_VALUE = "fb_max_rating_value";
    public static final String EVENT_PARAM_CONTENT_TYPE = "fb_content_type";
}
