/*
 * Every caller of getInstance gets the one instance built at class load, and so shares one mutable
 * JSONObject.
 */
package com.dralatec.traceback.events;

import org.json.JSONObject;

/**
 * Holds the device information that scripts read.
 */
public final class DeviceInfoProvider {
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();
    private final JSONObject deviceInfo = new JSONObject();

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public final JSONObject getDeviceInfo() {
        return deviceInfo;
    }
}
