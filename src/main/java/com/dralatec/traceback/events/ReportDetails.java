package com.dralatec.traceback.events;

import java.util.ArrayList;

/**
 * A report's rows: its (labelled) keys and their (overridden) values, in the same order.
 */
public final class ReportDetails {
    private final ArrayList<String> keys;
    private final ArrayList<String> values;

    public ReportDetails(ArrayList<String> keys, ArrayList<String> values) {
        this.keys = keys;
        this.values = values;
    }

    public final ArrayList<String> getKeys() {
        return keys;
    }

    public final ArrayList<String> getValues() {
        return values;
    }
}
