package com.dralatec.traceback.events;

/**
 * A function defined by an ad node's script.
 */
public interface EvalFunction extends Command {
}
