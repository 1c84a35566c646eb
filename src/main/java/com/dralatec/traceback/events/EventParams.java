/*
 * Static helpers that give evaluated functions access to data: the connector, the Android context,
 * the agent's clock, the last touch, the current activity, SDK identity, device info and a fresh
 * DataStore. Most of them read through the supplied EvalContext. sendEvent forwards an event name
 * and its arguments to the core's event sink, using BridgeHelper's argument accessors.
 */
package com.dralatec.traceback.events;

import android.app.Activity;

import java.util.List;

import org.json.JSONObject;

public final class EventParams extends BridgeHelper {
    public static Object getConnector(EvalContext ctx) {
        return ctx.getConnector();
    }

    public static Object getContext(EvalContext ctx) {
        return ctx.getContext();
    }

    public static long getCurrentTime(EvalContext ctx) {
        return ctx.getAgent().currentTimeInMilis();
    }

    public static JSONObject getLastTouch(EvalContext ctx) {
        return ctx.getAgent().getLastTouch();
    }

    public static Activity getActivity(EvalContext ctx) {
        return ctx.getAgent().getCurrentActivity();
    }

    public static DataStore createStore() {
        return new DataStore();
    }

    public static String getSdkId(EvalContext ctx) {
        return ctx.getConnector().getSdkId();
    }

    public static String getSdkVersion(EvalContext ctx) {
        return ctx.getConnector().getFullSdkVersion();
    }

    /**
     * Returns a decoded constant; intern() makes repeated calls return the same String instance.
     */
    public static String getTagName() {
        return com.dralatec.traceback.events.EventParams.decodeText(6, 165, 6, false, "").intern();
    }

    public static JSONObject getDeviceInfo() {
        return DeviceInfoProvider.getInstance().getDeviceInfo();
    }

    /**
     * Argument 0 is read as a String and argument 1 as a list. The event is silently dropped when
     * no sink is set, and the method always returns null.
     */
    public static Object sendEvent(List<Object> args) {
        String eventName = getArg(args, 0, String.class);
        List varArgs = getListArg(args, 1);
        EventSink eventSink = TracebackCore.getInstance().getEventSink();
        if (eventSink != null) {
            eventSink.onEvent(eventName, varArgs);
        }

        return null;
    }

    // Decodes an encoded string: shifts each char, rotates by the given amount and optionally reverses the result.
    private static String decodeText(int length, int shift, int rotation, boolean reverse, String encoded) {
        char[] chars = encoded == null ? null : encoded.toCharArray();
        char[] result = new char[length];

        // The net change per char is shift - saltB; for getTagName this is 165 - 116 = 49.
        for (int i = 0; i < length; ++i) {
            result[i] = (char) (chars[i] + shift);
            result[i] = (char) (result[i] - saltB);
        }

        // With length 6 and rotation 6, trailing is 0, so the arraycopy calls put every char back
        // in place.
        if (rotation > 0) {
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            int trailing = length - rotation;
            System.arraycopy(copy, 0, result, trailing, rotation);
            System.arraycopy(copy, rotation, result, 0, trailing);
        }

        if (reverse) {
            char[] reversed = new char[length];

            for (int i = 0; i < length; ++i) {
                reversed[i] = result[length - i - 1];
            }

            result = reversed;
        }

        return new String(result);
    }

    private static int saltB = 116;
}
