package com.dralatec.traceback.events;

/**
 * The throttle the session's task is handed to; nothing in this build runs the task through it.
 */
final class ThrottledRunner {

    ThrottledRunner(Runnable task) {
    }
}
