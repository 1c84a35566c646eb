/*
 * Keeps a fixed, insertion-ordered table from network name strings to the AdNetwork providers that
 * serve each name, and answers which of them can be used at runtime. The names are built at class
 * load by decodeString from a shared char table and a key set by initTables, which must run before
 * any entry is built. Some names map to null, so they appear in listNames but are never reported
 * available. Each provider's usability comes from canLoad: outside the test environment it loads
 * the provider's SDK class by name, and inside it the provider's own verify call decides.
 */
package com.dralatec.traceback.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ProviderRegistry {
    /**
     * Replaced by an unmodifiable view at the end of the static block. LinkedHashMap keeps
     * registration order for listNames.
     */
    private static Map<String, List<? extends AdNetwork>> registry;
    /**
     * Source table read by decodeString. Together with xorKey it is set only by initTables.
     */
    private static char[] chars;
    private static long xorKey;

    static {
        // Must come first, because every key below is decoded from chars and xorKey.
        initTables();
        registry = new LinkedHashMap<String, List<? extends AdNetwork>>();
        // Each entry reads length chars starting at offset. The offsets run on without gaps or
        // overlap (0+8=8, 8+8=16, 16+5=21, and so on), so changing one length shifts every later
        // entry.
        registry.put(decodeString(0, '\ua217', 8).intern(), Arrays.asList(new AdProvider1()));
        // A null list marks a name that listNames returns but for which isAvailable is false.
        registry.put(decodeString(8, '\000', 8).intern(), null);
        registry.put(decodeString(16, '\000', 5).intern(), Arrays.asList(new AdProvider2()));
        registry.put(decodeString(21, '\000', 7).intern(), Arrays.asList(new AdProvider3()));
        registry.put(decodeString(28, '\000', 9).intern(), Arrays.asList(new AdProvider4()));
        registry.put(decodeString(37, '\u9e52', 9).intern(), Arrays.asList(new AdProvider5()));
        // Several providers can share one name, and the name counts as available if any one of
        // them loads.
        registry.put(decodeString(46, '\u56ee', 8).intern(), (
                Arrays.asList(new AdProvider6.Primary(), new AdProvider6.Secondary())));
        registry.put(decodeString(54, '\000', 7).intern(), null);
        registry.put(decodeString(61, '\u7b4d', 8).intern(), null);
        registry.put(decodeString(69, '\u6b95', 9).intern(), Arrays.asList(new AdProvider8()));
        registry.put(decodeString(78, '\000', 10).intern(), Arrays.asList(new ChartboostNetwork()));
        registry.put(decodeString(88, '\ue063', 10).intern(), null);
        registry.put(decodeString(98, '\ub1b2', 12).intern(), null);
        registry.put(decodeString(110, '\u78f2', 11).intern(), null);
        registry.put(decodeString(121, '\u0e57', 8).intern(), Arrays.asList(new AdProvider10()));
        registry.put(decodeString(129, '\u92ea', 6).intern(), Arrays.asList(new FiveNetwork()));
        registry.put(decodeString(135, '\ue4f1', 6).intern(), Arrays.asList(new FlurryNetwork()));
        registry.put(decodeString(141, '\000', 5).intern(), Arrays.asList(new FyberNetwork()));
        registry.put(decodeString(146, '\000', 4).intern(), Arrays.asList(new FuseNetwork()));
        registry.put(decodeString(150, '\u2e8f', 6).intern(), Arrays.asList(new Window.HeyzapNetwork()));
        registry.put(decodeString(156, '\000', 6).intern(), (
                Arrays.asList(new HyprMxNetworks.OfferNetwork(), new HyprMxNetworks.PlacementNetwork())));
        registry.put(decodeString(162, '\uf865', 6).intern(), Arrays.asList(new InMobiNetwork()));
        registry.put(decodeString(168, '\000', 11).intern(), Arrays.asList(new AdProvider19.Network()));
        registry.put(decodeString(179, '\000', 10).intern(), Arrays.asList(new AdProvider20()));
        registry.put(decodeString(189, '\000', 4).intern(), null);
        registry.put(decodeString(193, '\u1747', 8).intern(), Arrays.asList(new AdProvider21()));
        registry.put(decodeString(201, '\000', 10).intern(), Arrays.asList(new AdProvider22()));
        registry.put(decodeString(211, '\000', 4).intern(), Arrays.asList(new AdProvider23()));
        registry.put(decodeString(215, '\u6cc7', 6).intern(), null);
        registry.put(decodeString(221, '\u679d', 9).intern(), Arrays.asList(new AdProvider24()));
        registry.put(decodeString(230, '\000', 10).intern(), Arrays.asList(new AdProvider25()));
        registry.put(decodeString(240, '\000', 9).intern(), Arrays.asList(new AdProvider26()));
        registry.put(decodeString(249, '\u8851', 7).intern(), null);
        registry.put(decodeString(256, '\ue834', 6).intern(), Arrays.asList(new AdProvider27()));
        registry.put(decodeString(262, '\ud3fd', 10).intern(), null);
        registry.put(decodeString(272, '\000', 8).intern(), null);
        registry.put(decodeString(280, '\u9a14', 5).intern(), Arrays.asList(new AdProvider28()));
        registry.put(decodeString(285, '\uefd4', 7).intern(), null);
        registry.put(decodeString(292, '\000', 5).intern(), Arrays.asList(new AdProvider29()));
        registry.put(decodeString(297, '\u61a6', 5).intern(), Arrays.asList(new AdProvider30()));
        registry.put(decodeString(302, '\000', 9).intern(), null);
        registry.put(decodeString(311, '\000', 9).intern(), Arrays.asList(new AdProvider31()));
        registry.put(decodeString(320, '\000', 6).intern(), null);
        registry.put(decodeString(326, '\ufa88', 7).intern(), Arrays.asList(new AdProvider32()));
        registry.put(decodeString(333, '\000', 6).intern(), (
                Arrays.asList(new AdProvider33.Primary(), new AdProvider33.Secondary())));
        registry.put(decodeString(339, '\000', 4).intern(),
                Arrays.asList(new AdProvider35()));
        registry.put(decodeString(343, '\ubc01', 8).intern(), null);
        registry.put(decodeString(351, '\000', 6).intern(),
                Arrays.asList(new AdProvider36()));
        registry.put(decodeString(357, '\ude2e', 8).intern(), null);
        registry.put(decodeString(365, '\u805d', 8).intern(), (
                Arrays.asList(new AdProvider37.Primary(), new AdProvider37.Secondary(), new AdProvider37.Tertiary())));
        registry.put(decodeString(373, '\ub324', 7).intern(), Arrays.asList(new AdProvider40()));
        registry.put(decodeString(380, '\uf431', 6).intern(), (
                Arrays.asList(new AdProvider41.Primary(), new AdProvider41.Secondary(), new AdProvider41.Tertiary())));
        registry.put(decodeString(386, '\000', 5).intern(), null);
        registry.put(decodeString(391, '\000', 6).intern(), null);
        registry.put(decodeString(397, '\000', 8).intern(), Arrays.asList(new AdProvider44()));
        registry.put(decodeString(405, '\000', 7).intern(), Arrays.asList(new AdProvider45()));
        registry.put(decodeString(412, '\000', 7).intern(), null);
        // The wrapper rejects later puts. The Arrays.asList lists are fixed-size as well.
        registry = Collections.unmodifiableMap(registry);
    }

    static List<String> listNames() {
        // Returns a copy in registration order, so callers may modify it without touching the
        // registry.
        return new ArrayList<String>(registry.keySet());
    }

    static boolean isAvailable(String adNetwork) {
        // A name that is absent from the map or mapped to null yields false instead of reaching
        // anyAvailable.
        return !(registry.get(adNetwork) == null) && anyAvailable(registry.get(adNetwork));
    }

    /**
     * Keeps only the providers that pass canLoad, in list order. Example: if the second of three
     * providers fails, the first and third are returned.
     */
    static List<AdNetwork> getProviders(String adNetwork) {
        List<AdNetwork> available = new ArrayList<AdNetwork>();
        for (AdNetwork provider : registry.get(adNetwork)) {
            if (canLoad(provider)) {
                available.add(provider);
            }
        }
        return available;
    }

    /**
     * Stops at the first provider that passes canLoad. An empty list gives false.
     */
    private static boolean anyAvailable(List<? extends AdNetwork> providers) {
        for (AdNetwork provider : providers) {
            if (canLoad(provider)) {
                return true;
            }
        }
        return false;
    }

    // Outside the test environment the SDK class must be loadable; inside it the provider checks itself
    private static boolean canLoad(AdNetwork provider) {
        try {
            if (!TestEnvironment.isTestEnvironment()) {
                // Catching Throwable makes a missing class or a linkage error count as not
                // loadable instead of propagating.
                Class.forName(provider.getSdkClass().getName());
                return true;
            }
        } catch (Throwable ignored) {
            return false;
        }
        // Reached only in the test environment, because the other branch always returns.
        try {
            provider.verify();
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Each output char is the table char XORed with i*xorKey narrowed to 16 bits and with
     * modifier. At i=0 the position term is zero, so the first char is just table char XOR
     * modifier.
     */
    private static String decodeString(int offset, char modifier, int length) {
        char[] result = new char[length];

        for (int i = 0; i < length; i++) {
            result[i] = (char)(chars[offset + i] ^ (i * xorKey) ^ modifier);
        }
        return new String(result);
    }

    /**
     * Called by the static block before any decodeString call. It is package-visible, so calling
     * it again resets the table and the key.
     */
    static void initTables() {
        chars = new char[]{};
        xorKey = -1032710399544362643L;
    }
}
