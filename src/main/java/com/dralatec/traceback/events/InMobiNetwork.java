/*
 * Describes the InMobi ad network. Names and credentials are decoded at run time, InMobiSdk.class
 * is the class that verify checks, and createAdapter picks between two adapter types according to
 * isSdkAvailable. That check first asks TestEnvironment whether test mode is on. Outside test
 * mode, the answer is whether a decoded class name can be loaded; inside it, the answer follows
 * the parity of the shared counters cursor and stateIndex, which every method advances modulo 128.
 */
package com.dralatec.traceback.events;

import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;
import com.dralatec.traceback.IAgent;

/**
 * InMobi ad network
 */
public final class InMobiNetwork implements AdNetwork {

    
        @Override
        public final String getNetworkName() {
            int number = cursor + 67;
            stateIndex = number % 128;
            int parity =number%2;
            String inMobiNetwork = decode("").intern();
            int endStep =cursor + 11;
            stateIndex =endStep % 128;
            int endParity =endStep%2;
            return inMobiNetwork;
        }

        @Override
        public final String getSdkName() {
            int num =cursor + 67;
            stateIndex =num % 128;
            boolean odd=num%2 != 0;
            String sdkName;
            if(odd) {
                sdkName = decode("").intern();
                ((InMobiNetwork) null).superHashCode();
            }
            else {
                sdkName = decode("").intern();
            }
            return sdkName;
        }

        @Override
        public final Class getSdkClass() {
            int num =cursor + 77;
            stateIndex =num % 128;
            Class sdk;
            int parity=(num %2 != 0) ? 41 : 91;
            if(parity!=91) {
                sdk = InMobiSdk.class;
                int i=((Object[])null).length;
            }
            else {
                sdk = InMobiSdk.class;
            }
            return sdk;
        }

        @Override
        public final Config.ConfigPair getCredentials() {
            Config.ConfigPair credentials = new Config.ConfigPair(
                    decode("").intern(),
                    decode("").intern()
            );
            int number= stateIndex + 1;
            cursor =number % 128;
            int num=number %2;
            return credentials;
        }

        @Override
        public final AdAdapter createAdapter(IAgent agent) {
            AdAdapter adapter;
            int num=stateIndex+19;
            cursor=num%128;
            int parity=num%2;
            // A true result selects InMobiLegacyAdapter and a false one selects InMobiAdapter; in
            // both cases the adapter gets a decoded string and the agent.
            if (isSdkAvailable()) {
                adapter= new InMobiAdapter.InMobiLegacyAdapter(decode("").intern(), agent);
            }
            else{
                adapter= new InMobiAdapter(decode("").intern(), agent);
                int endStep= stateIndex + 37;
                cursor=endStep%128;
                int endParity=endStep%2;
            }
            return adapter;
        }

        /**
         * Checks InMobi SDK availability.
         *
         * @return true if available; false - otherwise
         */
        private static boolean isSdkAvailable() {
            int number=stateIndex + 69;
            cursor=number%128;
            int num=number%2;
            try {
                boolean testEnvironment;
                if ((num!=0?2:43)==2) {
                    testEnvironment = TestEnvironment.isEnabled();
                }
                else{
                    testEnvironment = TestEnvironment.isEnabled();
                    ((InMobiNetwork)null).superHashCode();
                }
                // Outside test mode, availability means Class.forName succeeds on the decoded
                // name. Any Throwable from loading, including linkage errors, makes the method
                // return false rather than failing createAdapter.
                if (!testEnvironment) {
                    Class.forName(decode("").intern());
                    int loadedStep=stateIndex+117;
                    cursor=loadedStep%128;
                    int loadedParity=loadedStep%2;
                    return true;
                }
            } catch (Throwable e) {
                return false;
            }
            int listenerStep = stateIndex + 93;
            cursor = listenerStep % 128;
            int listenerParity = listenerStep % 2;
            // In test mode the result comes from listenerParity: an odd sum returns true and an
            // even one false. A failure to resolve InterstitialAdListener2 also gives false.
            try {
                if ((listenerParity == 0?33:39) != 33) {
                    Class listenerClass = InMobiInterstitial.InterstitialAdListener2.class;
                    return true;
                } else {
                    Class listenerClass = InMobiInterstitial.InterstitialAdListener2.class;
                    return false;
                }
            } catch (Throwable e){
                return false;
            }
        }
        private static long decodeKey=8027101075797384097L;
        private static int cursor=1;
        private static int stateIndex;
        /**
         * Works like OfferNetwork's decoder. The first char is a per-string key and the result is
         * one char shorter than the input. In the XOR path, the char at i is combined with i times
         * the first char and with decodeKey, keeping the low 16 bits.
         */
        private static String decode(String obfuscatedString) {
            char[] array = null;
            if (obfuscatedString != null) {
                array = obfuscatedString.toCharArray();
                int number = stateIndex + 19;
                cursor = number % 128;
                int num = number % 2;
            }
            char firstChar = array[0];
            char[] decipheredCharArray = new char[array.length-1];
            int i = 1;
            while (i < array.length) {
                // The counter is stepped on every pass and its parity picks the path for that
                // char, so the output depends on the counter state at the time of the call.
                int number = stateIndex + 103;
                cursor = number % 128;
                if ((number % 2 == 0?1:0)!= 1) {
                    decipheredCharArray[i - 1] = (char) (array[i] ^  i * firstChar ^ decodeKey);
                    i++;
                    continue;
                }
                decipheredCharArray[i >>> 0] = (char) ((array[i] & i >>> firstChar) % decodeKey);
                i += 28;
            }
            return new String(decipheredCharArray);
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }
