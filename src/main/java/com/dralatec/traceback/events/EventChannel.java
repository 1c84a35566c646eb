package com.dralatec.traceback.events;

import android.content.Context;
import android.util.Pair;

import com.dralatec.traceback.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's outgoing event queue: named events wait here, in the order they were sent, for the upload.
 */
public class EventChannel implements NetworkUpdater {
    private final String token = UUID.randomUUID().toString();
    private final List<Pair<String, JSONObject>> pending = new ArrayList<Pair<String, JSONObject>>();

    public EventChannel(Context context, TracebackSettings settings, Object config, boolean startedFromActivity,
                        String appVersionName) {
    }

    // An ad event: the provider as its source, the event, placement and ad id, and the custom data.
    public static JSONObject buildEvent(String provider, String event, String placement, String adId,
                                        JSONObject customData) {
        JSONObject json = JsonUtils.copy(customData);
        try {
            json.put(EventKeys.SOURCE, provider);
            json.put(EventKeys.EVENT_KEY_1, event);
            json.put(EventKeys.EVENT_KEY_2, placement);
            json.put(EventKeys.EVENT_KEY_3, adId);
        } catch (JSONException ignored) {
        }
        return json;
    }

    public void send(String name, JSONObject event) {
        synchronized (pending) {
            pending.add(new Pair<String, JSONObject>(name, event));
        }
    }

    // A provider's event with its custom data under EXTRA.
    public void dispatch(String provider, JSONObject event, JSONObject customData) {
        try {
            event.put(EventKeys.EXTRA, customData);
        } catch (JSONException ignored) {
        }
        send(provider, event);
    }

    @Override
    public void dispatch(String name, JSONObject payload) {
        send(name, payload);
    }

    public final String getToken() {
        return token;
    }

    // The upload's hooks: this build uploads nothing, so they are not kept.
    public final void setOnReady(SafeRunnable onReady) {
    }

    public final void setOnComplete(SafeRunnable onComplete) {
    }
}
