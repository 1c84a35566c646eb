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

    public static String getTagName() {
        return com.dralatec.traceback.events.EventParams.decodeText(6, 165, 6, false, "").intern();
    }

    public static JSONObject getDeviceInfo() {
        return DeviceInfoProvider.getInstance().getDeviceInfo();
    }

    public static Object sendEvent(List<Object> args) {
        String eventName = getArg(args, 0, String.class);
        List varArgs = getListArg(args, 1);
        EventSink eventSink = TracebackCore.getInstance().getEventSink();
        if (eventSink != null) {
            eventSink.onEvent(eventName, varArgs);
        }

        return null;
    }

    // Decodes an encoded string: shifts each char, rotates by k2 and optionally reverses the result.
    private static String decodeText(int length, int k1, int k2, boolean reverse, String str) {
        char[] chars = str == null ? null : str.toCharArray();
        char[] result = new char[length];

        for (int i = 0; i < length; ++i) {
            result[i] = (char) (chars[i] + k1);
            result[i] = (char) (result[i] - saltB);
        }

        if (k2 > 0) {
            char[] chars1 = new char[length];
            System.arraycopy(result, 0, chars1, 0, length);
            int trailing = length - k2;
            System.arraycopy(chars1, 0, result, trailing, k2);
            System.arraycopy(chars1, k2, result, 0, trailing);
        }

        if (reverse) {
            char[] chars11 = new char[length];

            for (int i = 0; i < length; ++i) {
                chars11[i] = result[length - i - 1];
            }

            result = chars11;
        }

        return new String(result);
    }

    private static int saltB = 116;
}
