// Stand-in for com.five_corp.ad.FiveAd of the Five ad SDK (not served by Maven Central): only what com.dralatec names.
package com.five_corp.ad;

public class FiveAd {
}
