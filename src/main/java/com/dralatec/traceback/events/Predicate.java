package com.dralatec.traceback.events;

/**
 * Tests the values a query walks over.
 */
public interface Predicate extends PrimaryBinding {
    boolean test(ValueHolder value);
}
