package com.dralatec.traceback.events;

/**
 * The kinds of a registered ad network whose SDK this build does not carry.
 */
final class AdProvider19 {
    static final class Network extends UnavailableAdNetwork {
    }
}
