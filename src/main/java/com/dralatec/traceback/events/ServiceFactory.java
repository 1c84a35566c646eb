package com.dralatec.traceback.events;

import android.content.Context;

/**
 * Would make the SDK's services, each sending through the given event channel; this build makes none.
 */
final class ServiceFactory {

    private ServiceFactory() {
    }

    static ServiceFactory create(Context context, EventChannel channel) {
        return new ServiceFactory();
    }
}
