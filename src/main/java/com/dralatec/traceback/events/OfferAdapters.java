package com.dralatec.traceback.events;

import com.dralatec.traceback.IAgent;

/**
 * The HyprMX networks as the registry lists them; they answer as {@link HyprMxNetworks}.
 */
public final class OfferAdapters {

    public static final class OfferNetwork implements AdNetwork {
        private final AdNetwork network = new HyprMxNetworks.OfferNetwork();

        public String getNetworkName() { return network.getNetworkName(); }
        public String getSdkName() { return network.getSdkName(); }
        public Class getSdkClass() { return network.getSdkClass(); }
        public Config.ConfigPair getCredentials() { return network.getCredentials(); }
        public AdAdapter createAdapter(IAgent agent) { return network.createAdapter(agent); }
    }

    public static final class PlacementNetwork implements AdNetwork {
        private final AdNetwork network = new HyprMxNetworks.PlacementNetwork();

        public String getNetworkName() { return network.getNetworkName(); }
        public String getSdkName() { return network.getSdkName(); }
        public Class getSdkClass() { return network.getSdkClass(); }
        public Config.ConfigPair getCredentials() { return network.getCredentials(); }
        public AdAdapter createAdapter(IAgent agent) { return network.createAdapter(agent); }
    }
}
