package com.dralatec.traceback.events;

/**
 * A registered ad network whose SDK this build does not carry.
 */
final class AdProvider20 extends UnavailableAdNetwork {
}
