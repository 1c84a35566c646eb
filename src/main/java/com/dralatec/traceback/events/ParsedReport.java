package com.dralatec.traceback.events;

/**
 * A report as {@link ReportParser} reads it.
 */
public final class ParsedReport {
    public String mode;
    public String title;
    public String value;
    public long timestamp;
    public ReportDetails details;
}
