package com.dralatec.traceback.events;

import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector {
    private Context ctx;
    private DeviceSettings settings;
    private PackageTimes packageTimes;

    public DeviceInfoCollector(Context ctx, DeviceSettings settings) {
        this.ctx = ctx;
        this.settings = settings;
        this.packageTimes = new PackageTimes(ctx);
    }

    public JSONObject fillDeviceInfo(JSONObject payload, boolean permissionGranted, boolean includeIds,
                                     boolean includeFirebase) throws JSONException {
        if (payload == null) {
            payload = new JSONObject();
        }
        JSONObject result = JsonUtils.copy(payload);
        result.put(decryptString(0, '\u0000', 6).intern(), this.settings.getUserId());
        if (includeIds) {
            result.put(decryptString(6, '\u0000', 3).intern(), this.settings.getSdkVersion());
            result.put(decryptString(9, '\u0000', 2).intern(), this.settings.getSdkId());
            result.put(decryptString(11, '\u5dde', 2).intern(),
                    ((double) Calendar.getInstance().getTimeZone().getRawOffset()) / DateUtils.HOUR_IN_MILLIS);
            result.put(decryptString(13, '\u7f41', 5).intern(), decryptString(18, '\ub59d', 6).intern());
            result.put(decryptString(24, '\u0000', 1).intern(), DeviceIdProvider.probeClassName());
            if (this.settings.isOffline()) {
                String trackingId = LifecycleTracker.getTrackingId(this.ctx);
                result.put(decryptString(25, '\uc6fd', 3).intern(), trackingId);
                if (trackingId == null) {
                    result.put(decryptString(28, '\u0fc5', 3).intern(), LifecycleTracker.getFallbackId(this.ctx));
                }
            }
            if (LifecycleTracker.isFirstLaunch(this.ctx)) {
                result.put(decryptString(31, '\u4db6', 4).intern(), true);
            }
            result.put(decryptString(35, '\u0000', 5).intern(), PreferenceKeyStore.getStoredValue(this.ctx));
            result.put(decryptString(40, '\u0000', 5).intern(), Build.MODEL);
            result.put(decryptString(45, '\u5316', 12).intern(), Build.MANUFACTURER);
            result.put(decryptString(57, '\u0000', 8).intern(), decryptString(65, '\u0000', 7).intern());
            result.put(decryptString(72, '\u0000', 3).intern(), LifecycleTracker.getLaunchMode());
            result.put(decryptString(75, '\u0000', 2).intern(), LifecycleTracker.getInstallSource(this.ctx));
            result.put(decryptString(77, '\u0000', 3).intern(), this.settings.getLocale());
            DeviceIdProvider.putPackageInfo(this.ctx, result);
            LifecycleTracker.addLifecycle(this.ctx, result);
            LifecycleTracker.addState(this.ctx, result, includeFirebase);
            LifecycleTracker.addTimestamps(result);
            this.packageTimes.update();
            LifecycleTracker.addStartInfo(result);
            result.put(decryptString(80, '\u0000', 4).intern(), permissionGranted);
            LifecycleTracker.addFlags(this.ctx, result);
            LifecycleTracker.addSession(this.ctx, result);
            LifecycleTracker.addSummary(result);
        }
        return result;
    }

    public final DeviceSettings getSettings() {
        return this.settings;
    }

    // Decodes an obfuscated string stored in keyChars.
    private static String decryptString(int offset, char key, int length) {
        char[] chars = new char[length];
        int i = 0;
        while (i < length) {
            chars[i] = (char) (DeviceInfoCollector.keyChars[offset + i] ^ i * decodeKey ^ (long) key);
            ++i;
        }
        return new String(chars);
    }

    private static long decodeKey = 4050850111877896708L;
    private static char[] keyChars = {};
}
