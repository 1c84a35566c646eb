package com.dralatec.traceback.events;

/**
 * {@link Config.ConfigPair} under the name the adapters use.
 */
public class ConfigPair extends Config.ConfigPair {
    public ConfigPair(String first, String second) {
        super(first, second);
    }
}
