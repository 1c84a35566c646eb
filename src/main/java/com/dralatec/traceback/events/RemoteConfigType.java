package com.dralatec.traceback.events;

/**
 * How a {@link RemoteConfig} wants reports read: only its labelled keys, or all keys.
 */
public enum RemoteConfigType implements ConfigType {
    LABELED, DEFAULT
}
