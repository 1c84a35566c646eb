package com.dralatec.traceback.events;

import android.content.Context;

/**
 * Makes the SDK's services, each sending through the given event channel.
 */
final class ServiceFactory {
    private final Context context;
    private final EventChannel channel;

    private ServiceFactory(Context context, EventChannel channel) {
        this.context = context;
        this.channel = channel;
    }

    static ServiceFactory create(Context context, EventChannel channel) {
        return new ServiceFactory(context, channel);
    }
}
