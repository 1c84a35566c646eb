/*
 * Connects an ad SDK, reached through AdAdapter, to the tracking framework using settings read
 * from a ConnectorConfig. initialize() loads WebView JavaScript when it is configured, then
 * registers one EvalContext listener for each enabled ad node, with each node linked to its chain
 * of parents. The identity and URL getters delegate to the config, and the SDK getters delegate to
 * the adapter. dispatchEvent sends an event to every listener the superclass returns, which
 * includes those that initialize added.
 */
package com.dralatec.traceback.events;

import android.content.Context;
import android.text.TextUtils;

import com.dralatec.traceback.ConnectorAdListener;
import com.dralatec.traceback.IAgent;
import com.dralatec.traceback.DralatecConnector;

import java.util.Iterator;
import java.util.List;

public final class AdConnector extends DralatecConnector {
    private ConnectorConfig mConfig;
    private FunctionDispatcher mFunctionDispatcher;
    private AdAdapter mAdapter;

    public AdConnector(Context context, ConnectorConfig config,
                       IAgent agent, FunctionDispatcher functionDispatcher, AdAdapter adapter) {
        super(context, agent);
        this.mConfig = config;
        this.mFunctionDispatcher = functionDispatcher;
        this.mAdapter = adapter;
    }

    @Override
    public final void initialize() {
        // Inline script text takes precedence; only when it is empty are the URL and version
        // passed, with a null script. With no JS config, nothing is loaded.
        WebViewJsConfig jsConfig = this.mConfig.getWebViewJsConfig();
        if (!(jsConfig == null)) {
            if (!TextUtils.isEmpty(jsConfig.getJs())) {
                this.loadWebViewJs(jsConfig.getJs());
            } else {
                this.loadWebViewJs(null, jsConfig.getJsUrl(), jsConfig.getJsVersion());
            }
        }

        // Iterates over node names and looks up each config by its key, so every map entry is
        // visited once.
        Iterator iterator = this.mConfig.getAdNodes().keySet().iterator();

        // The outer loop runs exactly once, because the method returns as soon as the inner loop
        // has used up the iterator.
        while (true) {
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                AdNodeConfig adNode = this.mConfig.getAdNodes().get(key);
                if (!adNode.isDisabled()) {
                    AdNode node = this.buildAdNode(adNode);
                    // Each enabled node gets its own EvalContext, but all of them share this
                    // connector, the dispatcher, the adapter and the listener config.
                    this.addAdListener(new EvalContext(this, this.mFunctionDispatcher, this.mAdapter, node, this.mConfig.getListenerConfig()));
                }
            }

            return;
        }
    }

    /**
     * Builds the node and then, recursively, its ancestors; the chain ends when a parent name has
     * no entry in the node map, so get yields null. Example: b has parent a, and a's parent is
     * absent, giving AdNode(b, AdNode(a, null)).
     */
    private AdNode buildAdNode(AdNodeConfig config) {
        if (config == null) {
            return null;
        } else {
            AdNodeConfig parent = this.mConfig.getAdNodes().get(config.getParentName());
            return new AdNode(config, this.buildAdNode(parent));
        }
    }

    @Override
    public final String getServerUrl() {
        return this.mConfig.getServerUrl();
    }

    @Override
    public final String getDeviceId() {
        return this.mConfig.getDeviceId();
    }

    @Override
    public final String getUserId() {
        return this.mConfig.getUserId();
    }

    @Override
    public final String getSdkId() {
        return this.mAdapter.getSdkId();
    }

    @Override
    public final String getFullSdkVersion() {
        return this.mAdapter.getFullSdkVersion();
    }

    /**
     * Returns null for an empty SDK id and for either of two decoded ids; any other id is resolved
     * through the config.
     */
    @Override
    public final String getAdUrl() {
        String sdkId = this.mAdapter.getSdkId();
        if (TextUtils.isEmpty(sdkId)) {
            return null;
        } else if (!com.dralatec.traceback.events.AdConnector.decodeText(7, 164, 1, true, "").intern().equals(sdkId) && !com.dralatec.traceback.events.AdConnector.decodeText(8, 165, 6, true, "").intern().equals(sdkId)) {
            return this.mConfig.getAdUrl(this.mAdapter.getSdkId());
        } else {
            return null;
        }
    }

    @Override
    public final String getServerUrlOrNull() {
        return this.mConfig.getServerUrlOrNull();
    }

    @Override
    public final String getAppVersion() {
        return this.mConfig.getAppVersion();
    }

    @Override
    public final List<String> getAdFields() {
        return this.mConfig.getAdFields();
    }

    @Override
    public final void dispatchEvent(String eventName, List<Object> args) {
        Iterator iterator = this.getAdListeners().iterator();

        while (iterator.hasNext()) {
            ConnectorAdListener adListener = (ConnectorAdListener) iterator.next();
            adListener.broadcastEvent(eventName, args);
        }
    }

    // Decodes an encoded string: shifts each char, rotates by the given amount and optionally reverses the result.
    private static String decodeText(int length, int shift, int rotation, boolean reverse, String encoded) {
        char[] chars = encoded == null ? null : encoded.toCharArray();
        char[] result = new char[length];

        // Each char moves up by shift and then down by salt, a net change of shift - salt; for
        // example, 164 - 94 = 70.
        for (int i = 0; i < length; ++i) {
            result[i] = (char) (chars[i] + shift);
            result[i] = (char) (result[i] - salt);
        }

        // Rotates left by rotation places: with length 4 and rotation 1, "abcd" becomes "bcda". A
        // rotation equal to the length leaves the order unchanged.
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            int trailing = length - rotation;
            System.arraycopy(copy, 0, result, trailing, rotation);
            System.arraycopy(copy, rotation, result, 0, trailing);
        }

        // Reversal is applied after rotation, so the order of these steps affects the result.
        if (reverse) {
            char[] reversed = new char[length];

            for (int i = 0; i < length; ++i) {
                reversed[i] = result[length - i - 1];
            }

            result = reversed;
        }

        return new String(result);
    }

    /**
     * Subtracted from every char in decodeText.
     */
    private static int salt = 94;
}
