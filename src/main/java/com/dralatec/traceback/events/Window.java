/*
 * Holds a Window value made of a level, a mode and a start and end time, and nests HeyzapNetwork,
 * the Heyzap description of an ad network. A Window's fields are set only through the constructor
 * and are read through getters; the no-argument constructor leaves all of them at zero.
 * HeyzapNetwork follows the same pattern as the other networks: decoded names and credentials,
 * HeyzapAds.class for verify, a HeyzapAdapter for the agent, and two static counters, offset and
 * cursor, that each method advances modulo 128.
 */
package com.dralatec.traceback.events;

import com.heyzap.sdk.ads.HeyzapAds;
import com.dralatec.traceback.IAgent;

public final class Window {

    private int level;

    private int mode;

    private long startTime;

    private long endTime;

    public Window() {

    }

    public Window(int level, int mode, long startTime, long endTime) {
        this.level = level;
        this.mode = mode;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final int getLevel() {
        return level;
    }

    public final int getMode() {
        return mode;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public static final class HeyzapNetwork implements AdNetwork {



        @Override
        public final String getNetworkName() {
            int number=offset + 45;
            cursor=number % 128;
            int num=number % 2;
            String name = decode('\u6def',"",0,"\0\0\0\0","").intern();
            int endStep=offset+61;
            cursor=endStep%128;
            int endParity=endStep % 2;
            return name;
        }

        @Override
        public final String getSdkName() {
            int number=cursor+117;
            offset=number%128;
            boolean odd=(number%2)!=0;
            return decode('\u3da2',"",0,"\0\0\0\0","").intern();
        }

        @Override
        public final Class getSdkClass() {
            int number=cursor+99;
            offset=number%128;
            int num=number%2;
            Class c = HeyzapAds.class;
            int endStep=cursor + 57;
            offset=endStep%128;
            int endParity=endStep%2;
            return c;
        }

        @Override
        public final Config.ConfigPair getCredentials() {
            // The second credential differs from the other decoded strings by passing a non-zero
            // keyOffset, which decode adds to the third key char before producing any output.
            Config.ConfigPair creds =
                    new Config.ConfigPair(decode('\0',"",0,"\0\0\0\0","").intern(),
                    decode('\u5f4b',"",-1280493913,"\0\0\0\0",
                            "").intern());
            int number=cursor+123;
            offset=number%128;
            boolean odd=(number%2)!=0;
            if(odd){
                int i = 20 / 0;
            }
           return creds;
        }

        @Override
        public final AdAdapter createAdapter(IAgent agent) {
            AdAdapter adapter = new HeyzapAdapters.HeyzapAdapter(decode('\0',
                    "",0,
                    "\0\0\0\0","").intern(),agent);
            int number=cursor+57;
            offset=number%128;
            boolean even=(number%2 == 0);
            if(!even){
                int i = 42 / 0;
            }
            return adapter;
        }
        private static int offset;
        private static int cursor=1;
        private static long seed;
        private static int index;
        private static char salt='\u572f';
        
        /**
         * Each output char is the matching encoded char XORed with one char of a rolling four-char
         * state and with seed, index and salt. Working copies of the seed and key chars are
         * adjusted first: keyChar is XORed into the first seed char and keyOffset is added to the
         * third key char. Before each position, ArrayScrambler.scramble updates the state from the
         * key and the position. The char used is at (position + 3) % 4, so position 0 reads slot 3
         * and position 1 reads slot 0.
         */
        private static String decode(char keyChar,String seedText,int keyOffset,String keyText,String encoded) {
            char[] encodedChars = null;
            if (encoded != null) {
                int number=offset+121;
                cursor=number%128;
                int num=number%2;
                encodedChars = encoded.toCharArray();
            }
            char[] seededKey = null;
            if (keyText != null) {
                int number=cursor+77;
                offset=number%128;
                int num=number%2;
                seededKey = keyText.toCharArray();
            }
            char[] seededChars = null;
            if (seedText != null) {
                int number=cursor+29;
                offset=number%128;
                int num=number%2;
                seededChars = seedText.toCharArray();
            }
            // Cloning keeps the in-place changes below from touching the arrays built from the
            // arguments.
            seededChars = seededChars.clone();
            seededKey = seededKey.clone();
            seededChars[0] ^= keyChar;
            seededKey[2] += keyOffset;
                char[] newChars= new char[encodedChars.length];
            int step=cursor+7;
                offset=step%128;
                int parity= step%2;
            for(int position = 0; position < newChars.length; ++position) {
                ArrayScrambler.scramble(seededChars, seededKey, position);
                newChars[position] = (char)(encodedChars[position] ^ seededChars[(position+3) % 4]  ^ seed ^ index ^ salt);
            }
            return new String(newChars);
        }
    }

}
