package com.dralatec.traceback.events;

/**
 * What the report overlay shows of one report, and the details its dialog lists.
 */
public final class ReportData {
    private final String mode;
    private final String title;
    private final String value;
    private final long timestamp;
    private final ReportDetails details;

    public ReportData(String mode, String title, String value, long timestamp, ReportDetails details) {
        this.mode = mode;
        this.title = title;
        this.value = value;
        this.timestamp = timestamp;
        this.details = details;
    }

    public final String getMode() {
        return mode;
    }

    public final String getTitle() {
        return title;
    }

    public final String getValue() {
        return value;
    }

    public final ReportDetails getDetails() {
        return details;
    }
}
