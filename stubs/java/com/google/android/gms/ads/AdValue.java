// Stand-in for Google Mobile Ads (play-services-ads 19.x), which no registry here serves.
// The stand-in reports no paid events, so no value is ever made.
package com.google.android.gms.ads;

public class AdValue {

    public long getValueMicros() {
        return 0;
    }
}
