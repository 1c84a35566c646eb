package com.dralatec.traceback.events;

import com.dralatec.traceback.IAgent;

/**
 * The Five adapter handed out by {@link FiveAdapter}.
 */
public final class FiveAdProvider extends AdAdapter {
    public FiveAdProvider(String sdkId, IAgent agent) {
        super(sdkId, agent);
    }
}
