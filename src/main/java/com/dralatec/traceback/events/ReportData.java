package com.dralatec.traceback.events;

/**
 * What the report overlay shows of one report, and the details its dialog lists.
 */
public final class ReportData {
    private final String title;
    private final ReportDetails details;

    public ReportData(String mode, String title, String value, long timestamp, ReportDetails details) {
        this.title = title;
        this.details = details;
    }

    public final String getTitle() {
        return title;
    }

    public final ReportDetails getDetails() {
        return details;
    }
}
