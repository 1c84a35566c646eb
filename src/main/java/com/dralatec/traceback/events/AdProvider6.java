package com.dralatec.traceback.events;

import com.dralatec.traceback.IAgent;

/**
 * The kinds of a registered ad network whose SDK this build does not carry: each names nothing and offers no SDK class.
 */
final class AdProvider6 {
    static final class Primary implements AdNetwork {
        public String getNetworkName() { return null; }
        public String getSdkName() { return null; }
        public Class getSdkClass() { return null; }
        public Config.ConfigPair getCredentials() { return null; }
        public AdAdapter createAdapter(IAgent agent) { return null; }
    }
    static final class Secondary implements AdNetwork {
        public String getNetworkName() { return null; }
        public String getSdkName() { return null; }
        public Class getSdkClass() { return null; }
        public Config.ConfigPair getCredentials() { return null; }
        public AdAdapter createAdapter(IAgent agent) { return null; }
    }
}
