package com.dralatec.traceback.events;

import com.dralatec.traceback.IAgent;

/**
 * The Flurry adapter handed out by {@link FlurryNetwork}.
 */
public final class FlurryAdProvider extends AdAdapter {
    public FlurryAdProvider(String sdkId, IAgent agent) {
        super(sdkId, agent);
    }
}
