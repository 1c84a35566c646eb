// Stand-in for com.fyber.Fyber of the Fyber ad SDK (not served by Maven Central): only what com.dralatec names.
package com.fyber;

public class Fyber {
}
