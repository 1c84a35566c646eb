package com.dralatec.traceback.events;

import com.dralatec.traceback.IAgent;

/**
 * The Fyber adapter handed out by {@link FyberNetwork}.
 */
public final class FyberAdapter extends AdAdapter {
    public FyberAdapter(String sdkId, IAgent agent) {
        super(sdkId, agent);
    }
}
