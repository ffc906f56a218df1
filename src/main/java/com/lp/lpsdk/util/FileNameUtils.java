package com.lp.lpsdk.util;

public class FileNameUtils {

    /**
     * The last path segment of a URL, without its query or fragment.
     */
    public static String getFileName(String url) {
        String path = url.split("[?#]", 2)[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
