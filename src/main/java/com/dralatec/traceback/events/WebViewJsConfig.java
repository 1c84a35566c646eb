package com.dralatec.traceback.events;

/**
 * The script a connector gives its web views: its text, or the URL and version to fetch it from.
 */
public final class WebViewJsConfig {
    private final String js;
    private final String jsUrl;
    private final String jsVersion;

    public WebViewJsConfig(String js, String jsUrl, String jsVersion) {
        this.js = js;
        this.jsUrl = jsUrl;
        this.jsVersion = jsVersion;
    }

    public final String getJs() {
        return js;
    }

    public final String getJsUrl() {
        return jsUrl;
    }

    public final String getJsVersion() {
        return jsVersion;
    }
}
