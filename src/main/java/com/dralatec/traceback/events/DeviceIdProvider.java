package com.dralatec.traceback.events;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceIdProvider {

    public static boolean hasPermission(Context ctx, String permission) {
        return ctx.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void putPackageInfo(Context ctx, JSONObject out) {
        String tag = decryptString(2, '\u0000', 8).intern();
        String pkgName = ctx.getPackageName();
        try {
            out.put(decryptString(0, '\u0000', 2).intern(), pkgName);
        } catch (JSONException e) {
            DebugLog.logError(tag, decryptString(10, '\ud3bd', 34).intern(), e);
        }
        PackageManager pm = ctx.getPackageManager();
        try {
            out.put(decryptString(44, '\u0000', 2).intern(), pm.getInstallerPackageName(pkgName));
        } catch (JSONException e) {
            DebugLog.debugQuiet(
                    tag,
                    decryptString(46, '\u77b9', 52).intern() + e.getLocalizedMessage());
        }
        try {
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            out.put(decryptString(98, '\udcab', 2).intern(), Integer.toString(pi.versionCode));
            out.put(decryptString(100, '\u0000', 2).intern(), pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.debugQuiet(
                    tag,
                    decryptString(102, '\u1ac9', 33).intern() + pkgName
                            + decryptString(135, '\u8af6', 10).intern() + e.getLocalizedMessage());
        } catch (JSONException e) {
            DebugLog.debugQuiet(tag,
                    decryptString(145, '\u0000', 46).intern() + e.getLocalizedMessage());
        }
        try {
            ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
            out.put(decryptString(191, '\u2bbd', 2).intern(),
                    pm.getApplicationLabel(ai).toString());
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.debugQuiet(
                    tag,
                    decryptString(102, '\u1ac9', 33).intern() + pkgName
                            + decryptString(135, '\u8af6', 10).intern() + e.getLocalizedMessage());
        } catch (JSONException e) {
            DebugLog.debugQuiet(tag,
                    decryptString(193, '\u0000', 43).intern() + e.getLocalizedMessage());
        }
    }

    public static String getVersionName(Context ctx) {
        String pkgName = ctx.getPackageName();
        PackageManager pm = ctx.getPackageManager();
        String tag = decryptString(2, '\u0000', 8).intern();
        try {
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.debugQuiet(
                    tag,
                    decryptString(102, '\u1ac9', 33).intern() + pkgName
                            + decryptString(135, '\u8af6', 10).intern() + e.getLocalizedMessage());
            return null;
        }
    }

    public static String probeClassName() {
        String fallback;
        String className = decryptString(236, '\u00ab', 30).intern();
        try {
            Class.forName(className);
            className = decryptString(266, '\u0000', 1);
        } catch (ClassNotFoundException e) {
            className = decryptString(267, '\u0fe7', 49).intern();
            try {
                Class.forName(className);
                className = decryptString(316, '\u1281', 1);
            } catch (ClassNotFoundException e2) {
                fallback = decryptString(317, '\u0000', 1);
                className = fallback;
            }
        }
        fallback = className;
        return fallback.intern();
    }

    // Decodes an obfuscated string stored in keyChars.
    private static String decryptString(int offset, char key, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (DeviceIdProvider.keyChars[offset + i] ^ i * decodeKey ^ (long) key);
        }
        return new String(chars);
    }

    private static char[] keyChars = {};
    private static long decodeKey = -4718724344170114206L;
}
