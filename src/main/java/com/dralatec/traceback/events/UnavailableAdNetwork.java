package com.dralatec.traceback.events;

import com.dralatec.traceback.IAgent;

/**
 * A registered ad network whose SDK this build does not carry: it names nothing and offers no SDK class.
 */
abstract class UnavailableAdNetwork implements AdNetwork {
    public String getNetworkName() { return null; }
    public String getSdkName() { return null; }
    public Class getSdkClass() { return null; }
    public Config.ConfigPair getCredentials() { return null; }
    public AdAdapter createAdapter(IAgent agent) { return null; }
}
