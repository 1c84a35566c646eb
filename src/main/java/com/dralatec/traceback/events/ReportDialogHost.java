package com.dralatec.traceback.events;

/**
 * Shows the dialog of a report the overlay was tapped on.
 */
public interface ReportDialogHost {
    void showDialog(ReportData data);
}
