/*
 * Feeds a list view with one plain text row per report detail, and each row shows a key and its
 * value joined by a colon.
 */
package com.dralatec.traceback.events;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of a report's dialog: each key with its value.
 */
final class ReportDetailsAdapter extends BaseAdapter {
    private final Context context;
    private final ReportDetails details;

    ReportDetailsAdapter(Context context, ReportDetails details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        // The count follows the keys, so values must hold at least as many entries as keys for
        // getItem and getView to stay in range.
        return details.getKeys().size();
    }

    @Override
    public Object getItem(int position) {
        return details.getValues().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView when the list offers one, and otherwise creates a new row.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setText(details.getKeys().get(position) + ": " + details.getValues().get(position));
        return row;
    }
}
