package com.dralatec.traceback;

/**
 * How much the SDK logs, from everything (VERBOSE) to errors only (ERROR).
 */
public enum DralatecLogLevel {
    VERBOSE, DEBUG, INFO, WARNING, ERROR
}
