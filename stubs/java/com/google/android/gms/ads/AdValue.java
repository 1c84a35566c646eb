// Stand-in for Google Mobile Ads (play-services-ads 19.x), which no registry here serves.
package com.google.android.gms.ads;

public class AdValue {

    private final long valueMicros;

    public AdValue(long valueMicros) {
        this.valueMicros = valueMicros;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
