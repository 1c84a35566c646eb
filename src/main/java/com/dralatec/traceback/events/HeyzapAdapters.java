package com.dralatec.traceback.events;

import com.dralatec.traceback.IAgent;

/**
 * The Heyzap adapter handed out by {@link Window.HeyzapNetwork}.
 */
public final class HeyzapAdapters {

    public static final class HeyzapAdapter extends AdAdapter {
        public HeyzapAdapter(String sdkId, IAgent agent) {
            super(sdkId, agent);
        }
    }
}
