/*
 * Two nested AdAdapter subclasses with no members of their own; each constructor passes the SDK id
 * and agent straight to AdAdapter.
 */
package com.dralatec.traceback.events;

import com.dralatec.traceback.IAgent;

/**
 * The HyprMX adapters handed out by {@link HyprMxNetworks}.
 */
public final class HyprMxAdapters {

    public static final class HyprMxOfferAdapter extends AdAdapter {
        public HyprMxOfferAdapter(String sdkId, IAgent agent) {
            super(sdkId, agent);
        }
    }

    public static final class HyprMxPlacementAdapter extends AdAdapter {
        public HyprMxPlacementAdapter(String sdkId, IAgent agent) {
            super(sdkId, agent);
        }
    }
}
