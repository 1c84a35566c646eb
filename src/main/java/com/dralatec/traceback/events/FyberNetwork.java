/*
 * Describes the Fyber ad network to the rest of the package. Names and credentials are strings
 * rebuilt at run time by decode, Fyber.class is the SDK class that verify checks, and
 * createAdapter builds a FyberAdapter bound to the given agent. Every method also advances two
 * shared static counters, cursor and stateIndex, by adding a constant and reducing modulo 128, and
 * several methods branch on that sum's parity. The path a call takes therefore depends on the
 * order of earlier calls made on any FyberNetwork.
 */
package com.dralatec.traceback.events;

import com.fyber.Fyber;
import com.dralatec.traceback.IAgent;

/**
 * Fyber ad network
 */
public final class FyberNetwork implements AdNetwork {

    
        @Override
        public final String getNetworkName() {
            // With cursor at its starting value 1, number is 38, so stateIndex becomes 38 and the
            // even branch asks decode for 15 chars.
            int number=cursor+37;
            stateIndex =number%128;
            int num =number%2;
            String fyberNetwork;
            if(num == 0){
                fyberNetwork=decode(new int[]{}, 15).intern();
            }
            else{
                fyberNetwork=decode(new int[]{}, 116).intern();
            }
            return fyberNetwork;
        }

        @Override
        public final String getSdkName() {
            int num=stateIndex + 67;
            cursor=num%128;
            boolean even=(num%2 == 0);
            String sdkName;
            if(even){
                sdkName=decode(new int[]{},4).intern();
            }
            else{
                sdkName=decode(new int[]{},5).intern();
            }
            return sdkName;
        }

        @Override
        public final Class getSdkClass() {
            int num=cursor+49;
            stateIndex =num%128;
            int even=(num%2 != 0? 0:1);
            Class sdk;
            if(even!=0){
                sdk=Fyber.class;
            }
            else{
                sdk=Fyber.class;
                int i=((Object[])null).length;
            }
            return sdk;
        }

        @Override
        public final Config.ConfigPair getCredentials() {
            // Both parts of the pair come from decode: the first is 16 chars long and the second
            // is 3.
            Config.ConfigPair pair= new Config.ConfigPair(
                    decode(new int[]{},16).intern(),
                    decode(new int[]{},3).intern()
            );
            int num=stateIndex +53;
            cursor=num%128;
            int parity=num%2;

            return pair;
        }

        @Override
        public final AdAdapter createAdapter(IAgent agent) {
            AdAdapter adapter= new FyberAdapter(decode(new int[]{},5).intern(), agent);
            int num=cursor+69;
            stateIndex =num%128;
            int parity=(num%2 != 0? 40:59);
            if(parity!=59){
                ((FyberNetwork) null).superHashCode();
            }

            return adapter;
        }
        private static int cursor=1;
        private static int stateIndex;
        private static int[] table=  {    };
        /**
         * Each int holds two 16-bit chars, high half first. Each pair of ints gives four chars,
         * which go through BlockCipher.process with the key and are written at twice the input
         * index. For example, the int 0x00010002 yields chars 0x0001 then 0x0002. Because ints are
         * read two at a time, the array needs an even length, and only the first length chars of
         * the output are returned.
         */
        private static String decode( int[] encoded,int length) {
            int number=stateIndex +109;
            cursor=number%128;
            int num=number%2;
            char[] ch = new char[4];
            char[] out = new char[encoded.length <<1];
            // Each call works on its own copy of table, so any change that processing makes to the
            // key array stays within this call.
            int[] key = table.clone();
            int i = 0;
            while (i < encoded.length) {
                int loopStep=stateIndex +53;
                cursor=loopStep%128;
                int loopParity=loopStep%2;
                ch[0] = (char) (encoded[i] >> 16);
                ch[1] = (char) encoded[i];
                ch[2] = (char) (encoded[i+1] >> 16);
                ch[3] = (char) encoded[i+1];
                BlockCipher.process(ch, key, false);
                out[i <<1] = ch[0];
                out[(i <<1)+1] = ch[1];
                out[(i <<1)+2] = ch[2];
                out[(i <<1)+3] = ch[3];
                i+=2;
                int endStep =stateIndex+57;
                cursor=endStep %128;
                int endParity=endStep%2;
            }
            return String.valueOf(out, 0, length);
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }
