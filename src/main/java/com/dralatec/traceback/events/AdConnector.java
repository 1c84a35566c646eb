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
    private AdAdapter mBuildConfig;

    public AdConnector(Context context, ConnectorConfig config,
                       IAgent IBridge, FunctionDispatcher functionDispatcher, AdAdapter buildConfig) {
        super(context, IBridge);
        this.mConfig = config;
        this.mFunctionDispatcher = functionDispatcher;
        this.mBuildConfig = buildConfig;
    }

    @Override
    public final void initialize() {
        WebViewJsConfig jsConfig = this.mConfig.getWebViewJsConfig();
        if (!(jsConfig == null)) {
            if (!TextUtils.isEmpty(jsConfig.getJs())) {
                this.loadWebViewJs(jsConfig.getJs());
            } else {
                this.loadWebViewJs(null, jsConfig.getJsUrl(), jsConfig.getJsVersion());
            }
        }

        Iterator iterator = this.mConfig.getAdNodes().keySet().iterator();

        while (true) {
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                AdNodeConfig adNode = (AdNodeConfig) this.mConfig.getAdNodes().get(key);
                if (!adNode.isDisabled()) {
                    AdNode node = this.buildAdNode(adNode);
                    this.addAdListener(new EvalContext(this, this.mFunctionDispatcher, this.mBuildConfig, node, this.mConfig.getListenerConfig()));
                }
            }

            return;
        }
    }

    private AdNode buildAdNode(AdNodeConfig config) {
        if (config == null) {
            return null;
        } else {
            AdNodeConfig parent = (AdNodeConfig) this.mConfig.getAdNodes().get(config.getParentName());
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
        return this.mBuildConfig.getSdkId();
    }

    @Override
    public final String getFullSdkVersion() {
        return this.mBuildConfig.getFullSdkVersion();
    }

    @Override
    public final String getAdUrl() {
        String appBundleId = this.mBuildConfig.getSdkId();
        boolean isEmptyAppBundle = TextUtils.isEmpty(appBundleId);
        if (isEmptyAppBundle) {
            return null;
        } else if (!com.dralatec.traceback.events.AdConnector.decodeText(7, 164, 1, true, "").intern().equals(appBundleId) && !com.dralatec.traceback.events.AdConnector.decodeText(8, 165, 6, true, "").intern().equals(appBundleId)) {
            return this.mConfig.getAdUrl(this.mBuildConfig.getSdkId());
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

    // Decodes an encoded string: shifts each char, rotates by k2 and optionally reverses the result.
    private static String decodeText(int length, int k1, int k2, boolean reverse, String str) {
        char[] chars = str == null ? null : str.toCharArray();
        char[] result = new char[length];

        for (int i = 0; i < length; ++i) {
            result[i] = (char) (chars[i] + k1);
            result[i] = (char) (result[i] - salt);
        }

        if (k2 > 0) {
            char[] chars1 = new char[length];
            System.arraycopy(result, 0, chars1, 0, length);
            int trailing = length - k2;
            System.arraycopy(chars1, 0, result, trailing, k2);
            System.arraycopy(chars1, k2, result, 0, trailing);
        }

        if (reverse) {
            char[] chars11 = new char[length];

            for (int i = 0; i < length; ++i) {
                chars11[i] = result[length - i - 1];
            }

            result = chars11;
        }

        return new String(result);
    }

    private static int salt = 94;
}
