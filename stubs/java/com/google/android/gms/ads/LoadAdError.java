// Stand-in for Google Mobile Ads (play-services-ads 19.x), which no registry here serves.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
