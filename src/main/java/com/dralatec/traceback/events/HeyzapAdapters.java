package com.dralatec.traceback.events;

import com.dralatec.traceback.IAgent;

/**
 * The Heyzap network as the registry lists it (it answers as {@link Window.HeyzapNetwork}) and its adapter.
 */
public final class HeyzapAdapters {

    public static final class HeyzapNetwork implements AdNetwork {
        private final AdNetwork network = new Window.HeyzapNetwork();

        public String getNetworkName() { return network.getNetworkName(); }
        public String getSdkName() { return network.getSdkName(); }
        public Class getSdkClass() { return network.getSdkClass(); }
        public Config.ConfigPair getCredentials() { return network.getCredentials(); }
        public AdAdapter createAdapter(IAgent agent) { return network.createAdapter(agent); }
    }

    public static final class HeyzapAdapter extends AdAdapter {
        public HeyzapAdapter(String sdkId, IAgent agent) {
            super(sdkId, agent);
        }
    }
}
