package com.dralatec.traceback.events;

import android.content.Context;

/**
 * Signs and sends the SDK's requests with the app's secret.
 */
public final class EventSender {
    private final Context context;
    private final Object dispatcher;
    private final String secret;

    public EventSender(Context context, Object dispatcher, String secret) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.secret = secret;
    }
}
