package com.dralatec.traceback.events;

import org.json.JSONObject;

import java.util.List;

/**
 * Lets through only reports whose value under the configured name is one of the configured values, when enabled.
 */
final class ReportGate {
    private final boolean enabled;
    private final String name;
    private final List<String> values;

    ReportGate(RemoteConfig config) {
        this.enabled = config.isEnabled();
        this.name = config.getName();
        this.values = config.getValues();
    }

    final boolean isEnabled() {
        return enabled;
    }

    final boolean matches(JSONObject report) {
        return values != null && values.contains(report.optString(name));
    }
}
