/*
 * Checks the three type rules of a built filter against one field whose declared type is
 * CharSequence and whose value is the String "abc".
 */
package com.dralatec.traceback.events;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class EventFilterTest {

    static class Owner {
        CharSequence text = "abc";
    }

    private static boolean passes(EventFilter.Builder builder) throws Exception {
        // The accessor gives the filter both the field's declared type and its current value.
        ValueHolder<Object> holder = new ValueAccessor<Object>(Owner.class.getDeclaredField("text"), new Owner(), null);
        return builder.build().evaluate(holder, null, null, Collections.<Object>emptyList());
    }

    @Test
    public void matchesByValueInstanceOrByDeclaredFieldType() throws Exception {
        // instanceOf tests the value (a String); ofExactType needs the declared type to be exactly
        // CharSequence; assignableTo passes when CharSequence can be assigned to the class, so
        // Object passes and String fails.
        assertTrue(passes(new EventFilter.Builder().instanceOf(String.class)));
        assertFalse(passes(new EventFilter.Builder().instanceOf(Integer.class)));
        assertTrue(passes(new EventFilter.Builder().ofExactType(CharSequence.class)));
        assertFalse(passes(new EventFilter.Builder().ofExactType(String.class)));
        assertTrue(passes(new EventFilter.Builder().assignableTo(Object.class)));
        assertFalse(passes(new EventFilter.Builder().assignableTo(String.class)));
    }
}
