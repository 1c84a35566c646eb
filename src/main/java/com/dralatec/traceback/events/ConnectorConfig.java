/*
 * Holds a connector's setup values just as they were given. It adds lookups for a network's ad URL
 * and for a server URL that comes back null when empty.
 */
package com.dralatec.traceback.events;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * What an {@link AdConnector} is set up with: server and ad URLs, ids, app version, ad fields, ad nodes and script.
 */
public final class ConnectorConfig {
    private final String serverUrl;
    private final String deviceId;
    private final String userId;
    private final String appVersion;
    private final List<String> adFields;
    private final Map<String, String> adUrls;
    private final Map<String, AdNodeConfig> adNodes;
    private final WebViewJsConfig webViewJsConfig;
    /**
     * Kept untyped and only handed back; nothing here reads it.
     */
    private final Object listenerConfig;

    /**
     * Lists and maps are stored by reference, not copied, so later changes made by the caller show
     * through the getters.
     */
    public ConnectorConfig(String serverUrl, String deviceId, String userId, String appVersion, List<String> adFields,
                           Map<String, String> adUrls, Map<String, AdNodeConfig> adNodes,
                           WebViewJsConfig webViewJsConfig, Object listenerConfig) {
        this.serverUrl = serverUrl;
        this.deviceId = deviceId;
        this.userId = userId;
        this.appVersion = appVersion;
        this.adFields = adFields;
        this.adUrls = adUrls;
        this.adNodes = adNodes;
        this.webViewJsConfig = webViewJsConfig;
        this.listenerConfig = listenerConfig;
    }

    public final String getServerUrl() {
        return serverUrl;
    }

    public final String getServerUrlOrNull() {
        // TextUtils.isEmpty treats null and "" alike, so both come back as null. Any non-empty
        // URL, even " ", is returned unchanged.
        return TextUtils.isEmpty(serverUrl) ? null : serverUrl;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final List<String> getAdFields() {
        return adFields;
    }

    // The ad URL of the network with this SDK id.
    public final String getAdUrl(String sdkId) {
        // Gives null when no URL is registered under this SDK id, or when the id maps to null.
        return adUrls.get(sdkId);
    }

    public final Map<String, AdNodeConfig> getAdNodes() {
        return adNodes;
    }

    public final WebViewJsConfig getWebViewJsConfig() {
        return webViewJsConfig;
    }

    public final Object getListenerConfig() {
        return listenerConfig;
    }
}
