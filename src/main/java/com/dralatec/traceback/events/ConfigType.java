package com.dralatec.traceback.events;

/**
 * The parse mode a {@link ReportParser} takes from its configuration; FILTERED keeps only the labelled keys.
 */
public interface ConfigType {
    ConfigType FILTERED = RemoteConfigType.LABELED;
}
