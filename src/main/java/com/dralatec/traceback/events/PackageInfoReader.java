/*
 * Looks up the running app's own version name through the package manager, and returns null when
 * the package manager cannot find the package.
 */
package com.dralatec.traceback.events;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the app's own package information.
 */
final class PackageInfoReader {
    static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
