// Stand-in for com.hyprmx.android.sdk.api.data.Offer of the HyprMX ad SDK (not served by Maven Central): only what com.dralatec names.
package com.hyprmx.android.sdk.api.data;

public class Offer {
}
