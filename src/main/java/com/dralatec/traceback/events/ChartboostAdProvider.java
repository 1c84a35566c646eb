package com.dralatec.traceback.events;

import com.dralatec.traceback.IAgent;

/**
 * The Chartboost adapter handed out by {@link ChartboostNetwork}.
 */
public final class ChartboostAdProvider extends AdAdapter {
    public ChartboostAdProvider(String sdkId, IAgent agent) {
        super(sdkId, agent);
    }
}
