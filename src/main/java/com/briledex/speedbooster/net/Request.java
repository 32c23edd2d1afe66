/*
 * Builds the service's HTTP endpoint URLs from a fixed scheme, host and base path; BASE_URL and
 * JSON_URL are computed once, when the class loads.
 */
package com.briledex.speedbooster.net;

import android.net.Uri;

public class Request {

    private static final String SCHEME = "http";
    private static final String AUTHORITY = "booster-api.example";
    private static final String PATH_BASE = "/usaapps/and_12booster/";

    /**
     * EndPoint
     */
    public static final String BASE_URL = Request.getBaseUrl().build().toString();
    public static final String JSON_URL = Request.getJsonUrl().build().toString();

    /**
     * Returns a new builder on each call, so callers can append paths or query parameters without
     * changing the shared constants.
     */
    public static Uri.Builder getBaseUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME);
        builder.authority(AUTHORITY);
        builder.path(PATH_BASE);
        return builder;
    }

    public static Uri.Builder getJsonUrl() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(SCHEME);
        builder.authority(AUTHORITY);
        builder.path(PATH_BASE + "notify.json");
        return builder;
    }
}
