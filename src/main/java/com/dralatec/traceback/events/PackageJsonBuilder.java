package com.dralatec.traceback.events;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class PackageJsonBuilder {

    public static JSONObject buildPackageJson(
            String token, ExtraInfoWriter extraInfo, SessionInfo sessionInfo,
            PackageTimes timestamps, Context ctx, boolean isUninstall,
            DeviceSettings settings) {
        JSONObject packageJson = new JSONObject();
        long firstTs = timestamps.getFirstTime(ctx.getPackageName());
        long lastTs = timestamps.getLastTime(ctx.getPackageName());
        try {
            if (firstTs > 0L) {
                packageJson.put(decryptString(0, '\u0000', 3).intern(), firstTs);
            }
            if (lastTs > 0L) {
                packageJson.put(decryptString(3, '\uab8b', 3).intern(), lastTs);
            }
            if (isUninstall) {
                packageJson.put(decryptString(6, '\u6d98', 2).intern(), true);
            }
            if (settings.isTestMode()) {
                packageJson.put(decryptString(8, '\u0000', 5).intern(), true);
            }
            if (!settings.isPushEnabled()) {
                packageJson.put(decryptString(13, '\u0000', 5).intern(), false);
            }
            if (!settings.isOffline()) {
                packageJson.put(decryptString(18, '\ua65e', 6).intern(), false);
            }
            if (!settings.isDebugMode()) {
                packageJson.put(decryptString(24, '\u0000', 5).intern(), false);
            }
            packageJson.put(decryptString(29, '\u0000', 4).intern(), token);
        } catch (JSONException e) {
            DebugLog.logError(decryptString(33, '\u0f67', 23).intern(),
                    decryptString(56, '\u094c', 51).intern(), e);
        }
        if (settings.isDebugMode()) {
            extraInfo.write(ctx, packageJson);
        }
        JsonUtils.merge(packageJson, sessionInfo.getCustomData());
        JsonUtils.merge(packageJson, sessionInfo.getSessionData());
        return packageJson;
    }

    // Decodes an obfuscated string stored in keyChars.
    private static String decryptString(int offset, char key, int length) {
        char[] chars = new char[length];
        int i = 0;
        while (i < length) {
            chars[i] = (char) (PackageJsonBuilder.keyChars[offset + i] ^ i * decodeKey ^ (long) key);
            ++i;
        }
        return new String(chars);
    }

    private static char[] keyChars = {};
    private static long decodeKey = -3346214266194279740L;
}
