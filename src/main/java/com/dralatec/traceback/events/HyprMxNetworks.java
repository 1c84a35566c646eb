/*
 * Groups two descriptions of the HyprMX ad network: one whose SDK check names the Offer class and
 * one that names PlacementType, each building its own HyprMX adapter type for the given agent.
 * Both rebuild their names and credentials at run time with a private decode, but the decoders
 * differ. OfferNetwork derives chars from an encoded string, while PlacementNetwork reads ranges
 * of a static char table. Each nested class keeps its own pair of static counters, stateA and
 * stateB, which every method advances modulo 128 and on whose parity some methods branch.
 */
package com.dralatec.traceback.events;

import com.hyprmx.android.sdk.api.data.Offer;
import com.hyprmx.android.sdk.placement.PlacementType;
import com.dralatec.traceback.IAgent;

/**
 * HyprMX ad network
 */
public final class HyprMxNetworks {

    /**
     * HyprMX ad network identified by the Offer class
     */
    public static final class OfferNetwork implements AdNetwork {
        
        @Override
        public final String getNetworkName() {
            int number=stateB+21;
            stateA=number%128;
            boolean odd=(number%2 != 0);
            String offer;
            if(odd){
                offer=decode("").intern();
            }
            else{
                offer=decode("").intern();
                ((OfferNetwork) null).superHashCode();
            }
            int endStep=stateB+37;
            stateA=endStep%128;
            int endParity=endStep%2;
            return offer;
        }

        @Override
        public final String getSdkName() {
            int number=stateA + 1;
            stateB=number%128;
            int parity=number%2;
            String sdkName = decode("").intern();
            int endStep =stateA+125;
            stateB=endStep%128;
            boolean endOdd=(endStep%2!=0);
            if(endOdd){
                int i = 15/0;
            }
            return sdkName;
        }

        @Override
        public final Class getSdkClass() {
            // The Offer class literal alone decides the returned SDK class; the counter steps
            // around it only change stateA.
            int number=stateB+65;
            stateA= number%128;
            int parity=number%2;
            Class c = Offer.class;
            int endStep=stateB+121;
            stateA=endStep%128;
            int endParity=endStep%2;
            return c;
        }

        @Override
        public final Config.ConfigPair getCredentials() {
            Config.ConfigPair credentials = new Config.ConfigPair(
                    decode("").intern(),
                    decode("").intern()
            );
            int number=stateB+109;
            stateA=number%128;
            boolean even=(number%2 == 0);
            if(even){
                ((OfferNetwork) null).superHashCode();
            }
            return credentials;
        }

        @Override
        public final AdAdapter createAdapter(IAgent agent) {
            // The adapter receives a decoded identifier string together with the caller's agent.
            AdAdapter adapter= new HyprMxAdapters.HyprMxOfferAdapter(decode("").intern(), agent);
            int number=stateB+17;
            stateA=number%128;
            int parity=number%2;
            return adapter;
        }
        private static int stateA=1;
        private static int stateB;
        private static long key=-3348247871614765245L;
        /**
         * The first char of tag acts as a per-string key, and one output char is produced for each
         * remaining char, so the result is one char shorter than tag. In the XOR path, the char at
         * position i is combined with i times that first char and with key, then cut to 16 bits.
         * For a first char of 5, the char at i = 2 is XORed with 10 and with key.
         */
        private static String decode(String tag) {
            char[] ch = null;
            int number=stateA+115;
            stateB=number%128;
            int parity=number%2;
            if (tag != null) {
                int tagStep=stateB+83;
                stateA=tagStep%128;
                int tagParity=tagStep%2;
                ch = tag.toCharArray();
            }
            char firstChar = ch[0];
            char[] decoded = new char[ch.length-1];
            int i = 1;
            while (i < ch.length){
                int loopStep=stateA+71;
                stateB=loopStep%128;
                int loopParity=loopStep%2;
                if((loopParity!=0?92:69)==92){
                    decoded[i <<0] = (char) ((ch[i] & i - firstChar)+key);
                    i+=82;
                }
                else{
                    decoded[i-1] = (char)(ch[i] ^ i * firstChar ^ key);
                    i++;
                }
            }
            return new String(decoded);
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    /**
     * This variant of the HyprMX network is keyed on PlacementType, and its strings are slices of
     * table rather than encoded strings.
     */
    public static final class PlacementNetwork implements AdNetwork {



        @Override
        public final String getNetworkName() {
            int number=stateB + 61;
            stateA=number%128;
            boolean even =(number%2==0);
            // The slice length depends on parity. With stateB at its starting value 0, number is
            // 61, which is odd, so 46 chars are read; an even sum reads 101.
            String hyprMxNetwork= decode(0,'\ud259', even?101:46
            ).intern();
            int endStep=stateB+49;
            stateA=endStep%128;
            int endParity=endStep%2;
         return hyprMxNetwork;
        }

        @Override
        public final String getSdkName() {
            int num=stateB+115;
            stateA=num%128;
            int parity= num%2;
            String sdkName = decode(77, '\0',
                    6
            ).intern();
            int endStep=stateB+3;
            stateA=endStep%128;
            int endParity=endStep%2;
            return sdkName;
        }

        @Override
        public final Class getSdkClass() {
            int num=stateB+109;
            stateA=num%128;
            int parity=(num%2);
            Class c = PlacementType.class;
            int endStep=stateA+95;
            stateB=endStep%128;
            int endParity=endStep%2;
            return c;
        }

        @Override
        public final Config.ConfigPair getCredentials() {
            // The two credentials are separate slices of table, 20 chars from index 46 and 3 chars
            // from index 66, each with its own char key.
            Config.ConfigPair credentials =
                    new Config.ConfigPair(decode(46, '\0',20
                    ).intern(),
                    decode(66, '\uf15d',3
                    ).intern());
            int num=stateB+99;
            stateA=num%128;
            int parity=(num%2 != 0?1:0);
            if(parity!=1)
            {
                int length=((Object[])null).length;

            }
            return credentials;
        }

        @Override
        public final AdAdapter createAdapter(IAgent agent) {
            // The adapter's identifier is an 8-char slice of table starting at index 69.
            AdAdapter adapter= new HyprMxAdapters.HyprMxPlacementAdapter(decode(
                    69, '\ue36c',8
            ).intern(), agent);
            int num=stateA+107;
            stateB=num%128;
            int parity=(num%2 != 0?62:67);
            if(parity!=67){
                int i = 53 / 0;
            }
            return adapter;
        }

        private static int stateA=1;
        private static int stateB;
        private static char[] table=  {      };
        private static long key=4643451979923463000L;
        
        /**
         * Copies length chars of table starting at offset, XORing the char at step i with i times
         * key and with charKey, then keeping the low 16 bits. At i = 0 the key term is zero, so
         * the first char is just table[offset] XOR charKey. Callers must keep offset + length
         * within table.
         */
        private static String decode(int offset,char charKey,int length) {
            int number=stateB+83;
            stateA=number%128;
            int parity=number%2;
            char[] ch = new char[length] ;
            for(int i = 0; (i < length?88:81)==88;i++){
                ch[i] = (char)(table[offset+i] ^ i * key ^ charKey);
            }
            String s = new String(ch);
            int endStep =stateA+101;
            stateB=endStep%128;
            int endParity=endStep%2;
            return s;
        }
    }
}
