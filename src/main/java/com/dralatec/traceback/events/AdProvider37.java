package com.dralatec.traceback.events;

/**
 * The kinds of a registered ad network whose SDK this build does not carry.
 */
final class AdProvider37 {
    static final class Primary extends UnavailableAdNetwork {
    }
    static final class Secondary extends UnavailableAdNetwork {
    }
    static final class Tertiary extends UnavailableAdNetwork {
    }
}
