/*
 * Caches the first-install and last-update times of each package name, so repeated lookups skip
 * the package manager. The getters read slot 0 or slot 1 of the cached pair. update() empties the
 * cache, and the next read fetches fresh values.
 */
package com.dralatec.traceback.events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Install and update times of packages (0 when unknown), read once and kept until {@link #update()}.
 */
final class PackageTimes {
    private final Context context;
    private final Map<String, long[]> times = new HashMap<String, long[]>();

    PackageTimes(Context context) {
        this.context = context;
    }

    final long getFirstTime(String packageName) {
        return read(packageName)[0];
    }

    final long getLastTime(String packageName) {
        return read(packageName)[1];
    }

    final synchronized void update() {
        times.clear();
    }

    /**
     * Synchronized so that readers and update() share one consistent map. A package that cannot be
     * found still stores a {0, 0} pair, so it is not looked up again until update().
     */
    private synchronized long[] read(String packageName) {
        long[] pair = times.get(packageName);
        if (pair == null) {
            pair = new long[2];
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                pair[0] = info.firstInstallTime;
                pair[1] = info.lastUpdateTime;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            times.put(packageName, pair);
        }
        return pair;
    }
}
