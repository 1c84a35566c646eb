/*
 * Holds a primary binding, an optional secondary binding and a Settings object of names, a size,
 * integer thresholds, a flag and a tag, all filled in through Builder. Builder setters write
 * straight into the one spec it created, and build or create attaches the bindings and records
 * their runtime classes. Query methods compare a caller's index with a stored threshold using an
 * inclusive greater-or-equal test. Settings defines value equality and a matching hash over every
 * stored field.
 */
package com.dralatec.traceback.events;

import java.util.List;

public final class BindingSpec {
    /**
     * Set by build; dereferenced there, so a built spec always has a primary.
     */
    private PrimaryBinding primary;
    /**
     * Null when the spec comes from create.
     */
    private SecondaryBinding secondary;
    private Settings settings;
    
    /**
     * Only Builder constructs a spec; settings is created here so builder setters can write into
     * it before build is called.
     */
    private BindingSpec() {
        settings = new Settings();
    }
    
    public final PrimaryBinding getPrimary() {
        return primary;
    }
    
    public final SecondaryBinding getSecondary() {
        return secondary;
    }
    
    /**
     * Returns the same list reference passed to build, so changes to that list show through here.
     */
    public final List<String> getNames() {
        return settings.names;
    }
    
    public final int getSize() {
        return settings.size;
    }
    
    /**
     * With the default startIndex of -1, every index from -1 up passes, e.g. i = 0 gives true
     * until setStartIndex raises the threshold.
     */
    public final boolean passesStartIndex(int i) {
        return isAtLeast(i, settings.startIndex);
    }
    
    /**
     * Once i reaches endIndex the stored resultIndex is returned, otherwise 0; with endIndex 5 and
     * resultIndex 3, i = 4 gives 0 and i = 5 gives 3. With defaults both are -1, so any i >= -1
     * returns -1.
     */
    public final int getResultIndexOrZero(int i) {
        if (isAtLeast(i, settings.endIndex)) {
            return settings.resultIndex;
        }
        return 0;
    }
    
    public final boolean passesMidIndex(int i) {
        return isAtLeast(i, settings.midIndex);
    }
    
    /**
     * limitA defaults to Integer.MAX_VALUE, so by default only i == Integer.MAX_VALUE passes.
     */
    public final boolean passesLimitA(int i) {
        return isAtLeast(i, settings.limitA);
    }
    
    public final boolean passesLimitB(int i) {
        return isAtLeast(i, settings.limitB);
    }
    
    public final boolean isEnabled() {
        return settings.enabled;
    }
    
    /**
     * Writes into the live settings and returns that object itself; targetClass takes part in
     * equals and hashCode, so setting it changes both.
     */
    public final Settings withTargetClass(Class clazz) {
        settings.targetClass = clazz;
        return settings;
    }
    
    /**
     * Inclusive: value == min passes.
     */
    private static boolean isAtLeast(int value, int min) {
        return value >= min;
    }
    
    /**
     * Each Builder owns a single spec, so every build or create call on the same builder fills and
     * returns that same object, and setters called afterwards change it too.
     */
    public static final class Builder {
        private BindingSpec spec;
        
        public Builder() {
            spec = new BindingSpec();
        }
        
        public final Builder setStartIndex(int i) {
            spec.settings.startIndex = i;
            return this;
        }
        
        public final Builder setEndIndex(int i) {
            spec.settings.endIndex = i;
            return this;
        }
        
        public final Builder setResultIndex(int i) {
            spec.settings.resultIndex = i;
            return this;
        }
        
        public final Builder setMidIndex(int i) {
            spec.settings.midIndex = i;
            return this;
        }
        
        public final Builder setLimitA(int i) {
            spec.settings.limitA = i;
            return this;
        }
        
        public final Builder setLimitB(int i) {
            spec.settings.limitB = i;
            return this;
        }
        
        public final Builder setEnabled(boolean b) {
            spec.settings.enabled = b;
            return this;
        }
        
        public final Builder setTag(Object o) {
            spec.settings.tag = o;
            return this;
        }
        
        /**
         * Same as build with no secondary, which leaves secondaryClass null.
         */
        public final BindingSpec create(PrimaryBinding pri, List<String> names, int size) {
            return build(pri, null, names, size);
        }
        
        /**
         * pri.getClass() runs unguarded, so a null pri throws NullPointerException after the
         * bindings, names and size have already been written.
         */
        public final BindingSpec build(PrimaryBinding pri, SecondaryBinding sec, List<String> names, int size) {
            spec.primary = pri;
            spec.secondary = sec;
            spec.settings.names = names;
            spec.settings.size = size;
            spec.settings.primaryClass = pri.getClass();
            spec.settings.secondaryClass = (sec != null) ? sec.getClass() : null;
            return spec;
        }
        
        /**
         * The flag maps inversely: true stores -1, so getResultIndexOrZero returns resultIndex for
         * any i >= -1; false stores Integer.MAX_VALUE, so it returns 0 for every i below that.
         */
        public final Builder setEndIndexUnlimited(boolean unlimited) {
            int idx = -1;
            if (!unlimited) {
                idx = Integer.MAX_VALUE;
            }
            spec.settings.endIndex = idx;
            return this;
        }
        
        /**
         * true stores -1 so passesMidIndex accepts any i >= -1; false stores Integer.MAX_VALUE so
         * nearly every index fails.
         */
        public final Builder setMidIndexUnlimited(boolean unlimited) {
            int idx = -1;
            if (!unlimited) {
                idx = Integer.MAX_VALUE;
            }
            spec.settings.midIndex = idx;
            return this;
        }
        
        /**
         * Same inverse mapping as the other unlimited setters, applied to limitA.
         */
        public final Builder setLimitAUnlimited(boolean unlimited) {
            int limit = -1;
            if (!unlimited) {
                limit = Integer.MAX_VALUE;
            }
            spec.settings.limitA = limit;
            return this;
        }
        
        /**
         * Same inverse mapping, applied to limitB.
         */
        public final Builder setLimitBUnlimited(boolean unlimited) {
            int limit = -1;
            if (!unlimited) {
                limit = Integer.MAX_VALUE;
            }
            spec.settings.limitB = limit;
            return this;
        }
    }
    
    /**
     * Shared configuration read by BindingSpec's getters and written by Builder; fields are
     * private but reachable from the enclosing classes.
     */
    static final class Settings {
        private List<String> names;
        private int size;
        
        /**
         * -1 thresholds let every non-negative index pass until a setter changes them.
         */
        private int startIndex = -1;
        private int endIndex = -1;
        private int resultIndex = -1;
        private int midIndex = -1;
        /**
         * Integer.MAX_VALUE limits block every index except Integer.MAX_VALUE itself.
         */
        private int limitB = Integer.MAX_VALUE;
        private int limitA = Integer.MAX_VALUE;
        
        private boolean enabled = false;
        
        private Object tag;
        
        private Class<?> targetClass;
        private Class<?> primaryClass;
        private Class<?> secondaryClass;
        
        /**
         * Compares the primitives first, in declaration order, then the three classes, names and
         * tag, each null-aware so two nulls count as equal.
         */
        @Override
        public final boolean equals(Object obj) {
            boolean equal = true;
            // Same reference skips all checks and returns true.
            if (this != obj) {
                // Requires the exact same class, not a subclass.
                if ((obj == null) || (getClass() != obj.getClass())) {
                    return false;
                }
                Settings settings = (Settings) obj;
                if (size != settings.size) {
                    equal = false;
                } else if (startIndex != settings.startIndex) {
                    equal = false;
                } else if (endIndex != settings.endIndex) {
                    equal = false;
                } else if (resultIndex != settings.resultIndex) {
                    equal = false;
                } else if (midIndex != settings.midIndex) {
                    equal = false;
                } else if (limitB != settings.limitB) {
                    equal = false;
                } else if (limitA != settings.limitA) {
                    equal = false;
                } else if (enabled != settings.enabled) {
                    equal = false;
                } else {
                    // Reached only when every primitive matched; from here each mismatch returns
                    // immediately.
                    if (targetClass != null) {
                        if (!targetClass.equals(settings.targetClass)) {
                            return false;
                        }
                    } else if (settings.targetClass != null) {
                        return false;
                    }
                    if (primaryClass != null) {
                        if (!primaryClass.equals(settings.primaryClass)) {
                            return false;
                        }
                    } else if (settings.primaryClass != null) {
                        return false;
                    }
                    if (secondaryClass != null) {
                        if (!secondaryClass.equals(settings.secondaryClass)) {
                            return false;
                        }
                    } else if (settings.secondaryClass != null) {
                        return false;
                    }
                    if (names != null) {
                        if (!names.equals(settings.names)) {
                            return false;
                        }
                    } else if (settings.names != null) {
                        return false;
                    }
                    if (tag != null) {
                        return tag.equals(settings.tag);
                    }
                    // Both tags null means equal; a null tag against a non-null one means not
                    // equal.
                    return settings.tag == null ? true : false;
                }
            }
            return equal;
        }
        
        @Override
        public final int hashCode() {
            // Combines the same fields equals compares, with 31 as multiplier and 0 for nulls, so
            // equal Settings always hash equally.
            int result = targetClass != null ? targetClass
                    .hashCode() : 0;
                    result = 31 * result + (primaryClass != null ? primaryClass
                            .hashCode() : 0);
                            result = 31 * result + (secondaryClass != null ? secondaryClass
                                    .hashCode() : 0);
                                    // The nested form is the same as applying result = 31 * result
                                    // + x in turn for names, size and the six thresholds.
                                    result = 31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * result + (names != null ? names
                                            .hashCode() : 0)) + size) + startIndex) + endIndex) + resultIndex) + midIndex) + limitB)
                                            + limitA;
                                            result = 31 * result + (enabled ? 1 : 0);
                                            result = 31 * result + (tag != null ? tag.hashCode() : 0);
                                            return result;
        }
    }
}
