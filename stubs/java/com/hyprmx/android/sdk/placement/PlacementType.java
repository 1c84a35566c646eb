// Stand-in for com.hyprmx.android.sdk.placement.PlacementType of the HyprMX ad SDK (not served by Maven Central): only what com.dralatec names.
package com.hyprmx.android.sdk.placement;

public class PlacementType {
}
