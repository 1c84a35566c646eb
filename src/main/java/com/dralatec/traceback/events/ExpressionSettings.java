package com.dralatec.traceback.events;

/**
 * Settings handed to every {@link Expression} node when it is built.
 */
public final class ExpressionSettings {
}
