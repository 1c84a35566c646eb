/*
 * Wraps one of three targets together with an owner object and a child holder: a reflected field,
 * a collection or a map. getValue reads the field from the owner reflectively, or returns the
 * owner for the collection and map forms, and setValue writes only in the field form. execute maps
 * command names to the same reads, the raw targets, presence flags or the child. Reflection
 * failures are swallowed, giving null or leaving the field unchanged.
 */
package com.dralatec.traceback.events;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class ValueAccessor<T> extends BridgeHelper implements ScriptFunction, ValueHolder<T> {
    private static char[] encodedChars = {};
    /**
     * Multiplied by each character's index inside decode.
     */
    private static long decodeKey = 2205042986726750669L;
    /**
     * Stored by every constructor and handed out only through execute.
     */
    private ValueHolder child;
    private Field field;
    private Object owner;
    private Collection collection;
    private Map map;

    /**
     * Each constructor sets exactly one of field, collection or map, leaving the other two null.
     */
    ValueAccessor(Field f, Object o, ValueHolder vh) {
        field = f;
        owner = o;
        child = vh;
    }

    ValueAccessor(Collection c, Object o, ValueHolder v) {
        collection = c;
        owner = o;
        child = v;
    }

    ValueAccessor(Map m, Object o, ValueHolder v) {
        map = m;
        owner = o;
        child = v;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T getValue() {
        // The field form wins; any reflection exception falls through to the final null.
        if (hasField()) {
            try {
                return (T) field.get(owner);
            } catch (Exception e) {
                // ignore error
            }
        } else if (hasCollection() || hasMap()) {
            // Returns the owner, not the collection or map itself.
            return (T) owner;
        }
        return null;
    }

    @Override
    public final void setValue(T o) {
        // In the collection and map forms this does nothing.
        if (hasField()) {
            try {
                field.set(owner, o);
            } catch (Exception e) {
                // ignore error
            }
        }
    }

    @Override
    public final Field getField() {
        return field;
    }

    private boolean hasField() {
        return field != null;
    }

    private boolean hasCollection() {
        return collection != null;
    }

    private boolean hasMap() {
        return map != null;
    }

    @Override
    public final Object execute(String name, List<Object> args, EventReceiver receiver, CommandCallback callback) {
        // The hash is checked first so a command name is only decoded when it can match
        switch (name.hashCode()) {
            // A matching hash alone is not enough, since different names can share a hash, so each
            // case also compares the full string.
            case 1967798203:
                if (name.equals(decode(0, '\u37c7', 8).intern())) {
                    return getValue();
                }
                break;
            case 1406685743:
                if (name.equals(decode(8, '\0', 8).intern())) {
                    // Takes the argument at index 0 and writes it like setValue, but the command
                    // always returns null.
                    Object arg = getArg(args, 0, Object.class);
                    if (hasField()) {
                        try {
                            field.set(owner, arg);
                        } catch (Exception e) {
                            // ignore error
                        }
                    }
                    return null;
                }
                break;
            case 1953253188:
                if (name.equals(decode(23, '\u2b4b', 8).intern())) {
                    return field;
                }
                break;
            case -2039060844:
                if (name.equals(decode(43, '\u5f51', 13).intern())) {
                    return collection;
                }
                break;
            case -1249356250:
                if (name.equals(decode(61, '\u3e29', 6).intern())) {
                    return map;
                }
                break;
            case 2058833392:
                if (name.equals(decode(16, '\u45f6', 7).intern())) {
                    // Returned boxed as a Boolean.
                    return hasField();
                }
                break;
            case 429960040:
                if (name.equals(decode(31, '\0', 12).intern())) {
                    return hasCollection();
                }
                break;
            case 100472786:
                if (name.equals(decode(56, '\0', 5).intern())) {
                    return hasMap();
                }
                break;
            case 700591008:
                if (name.equals(decode(67, '\0', 9).intern())) {
                    return child;
                }
                break;
            default:
                break;
        }
        // Unknown names, and hash matches whose full string differs, end here with null.
        return null;
    }

    // Decodes an obfuscated string from the shared character table
    private static String decode(int offset, char mask, int length) {
        // Each output char is the table char at offset + i XORed with i * decodeKey and the mask,
        // then cut to its low 16 bits; at i = 0 the key term is 0, so the first char is just the
        // table char XOR the mask.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ mask);
        }
        return new String(chars);
    }
}
