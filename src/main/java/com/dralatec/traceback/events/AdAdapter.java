package com.dralatec.traceback.events;

import com.dralatec.traceback.IAgent;

/**
 * What an {@link AdNetwork} hands the connector: the network's SDK id (its settings tag).
 */
public abstract class AdAdapter {
    private final String sdkId;

    protected AdAdapter(String sdkId, IAgent agent) {
        this.sdkId = sdkId;
    }

    public final String getSdkId() {
        return sdkId;
    }

    // The network's SDK version as the adapter knows it; the adapters here know none.
    public String getFullSdkVersion() {
        return null;
    }
}
