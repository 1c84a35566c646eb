package com.dralatec.traceback;

/**
 * Kinds of ads and advertiser ids the SDK reports, each with the number it is reported as.
 */
public final class Advertising {

    public enum AdType {
        ;
        private final int value;

        AdType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    public enum AdvertiserIdType {
        PACKAGE_NAME(0);
        private final int value;

        AdvertiserIdType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    public enum CreativeType {
        ;
        private final int value;

        CreativeType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }
}
