// Stand-in for com.upsight.mediation.FuseSDK of the Upsight (Fuse) ad SDK (not served by Maven Central): only what com.dralatec names.
package com.upsight.mediation;

public class FuseSDK {
}
