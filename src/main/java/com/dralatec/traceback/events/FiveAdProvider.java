package com.dralatec.traceback.events;

import com.dralatec.traceback.IAgent;

/**
 * The Five adapter handed out by {@link FiveNetwork}.
 */
public final class FiveAdProvider extends AdAdapter {
    public FiveAdProvider(String sdkId, IAgent agent) {
        super(sdkId, agent);
    }
}
