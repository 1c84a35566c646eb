package com.dralatec.traceback.events;

import com.dralatec.traceback.IAgent;

/**
 * The InMobi adapter handed out by {@link InMobiNetwork}; {@link InMobiLegacyAdapter} when the older SDK is there.
 */
public class InMobiAdapter extends AdAdapter {
    public InMobiAdapter(String sdkId, IAgent agent) {
        super(sdkId, agent);
    }

    public static final class InMobiLegacyAdapter extends InMobiAdapter {
        public InMobiLegacyAdapter(String sdkId, IAgent agent) {
            super(sdkId, agent);
        }
    }
}
