package com.dralatec.traceback.events;

import android.content.Context;

/**
 * Would sign and send the SDK's requests with the app's secret; this build sends none.
 */
public final class EventSender {

    public EventSender(Context context, Object dispatcher, String secret) {
    }
}
