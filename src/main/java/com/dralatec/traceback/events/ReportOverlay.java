package com.dralatec.traceback.events;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A line over the app's content showing the last report; a tap opens the report's dialog.
 */
final class ReportOverlay extends TextView {
    private final ReportDialogHost host;
    private ReportData data;

    ReportOverlay(Context context, ReportDialogHost host) {
        super(context);
        this.host = host;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    ReportOverlay.this.host.showDialog(data);
                }
            }
        });
    }

    final void showReport(ReportData data) {
        this.data = data;
        setText(data.getTitle());
    }
}
