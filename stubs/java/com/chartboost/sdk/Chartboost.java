// Stand-in for com.chartboost.sdk.Chartboost of the Chartboost ad SDK (not served by Maven Central): only what com.dralatec names.
package com.chartboost.sdk;

public class Chartboost {
}
