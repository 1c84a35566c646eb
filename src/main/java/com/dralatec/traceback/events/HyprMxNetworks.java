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
            boolean two=(number%2 != 0);
            String offer;
            if(two){
                offer=decode("").intern();
            }
            else{
                offer=decode("").intern();
                ((OfferNetwork) null).superHashCode();
            }
            int number2=stateB+37;
            stateA=number2%128;
            int num=number2%2;
            return offer;
        }

        @Override
        public final String getSdkName() {
            int number=stateA + 1;
            stateB=number%128;
            int two=number%2;
            String _can = decode("").intern();
            int number63 =stateA+125;
            stateB=number63%128;
            boolean num3=(number63%2!=0);
            if(num3){
                int i = 15/0;
            }
            return _can;
        }

        @Override
        public final Class getSdkClass() {
            int number=stateB+65;
            stateA= number%128;
            int two=number%2;
            Class c = Offer.class;
            int number2=stateB+121;
            stateA=number2%128;
            int num=number2%2;
            return c;
        }

        @Override
        public final Config.ConfigPair getCredentials() {
            Config.ConfigPair cb = new Config.ConfigPair(
                    decode("").intern(),
                    decode("").intern()
            );
            int number=stateB+109;
            stateA=number%128;
            boolean two=(number%2 == 0);
            if(two){
                ((OfferNetwork) null).superHashCode();
            }
            return cb;
        }

        @Override
        public final AdAdapter createAdapter(IAgent agent) {
            AdAdapter descriere= new HyprMxAdapters.HyprMxOfferAdapter(decode("").intern(), agent);
            int number=stateB+17;
            stateA=number%128;
            int two=number%2;
            return descriere;
        }
        private static int stateA=1;
        private static int stateB;
        private static long key=-3348247871614765245L;
        private static String decode(String tag) {
            char[] ch = null;
            int number=stateA+115;
            stateB=number%128;
            int two=number%2;
            if (tag != null) {
                int number2=stateB+83;
                stateA=number2%128;
                int num2=number2%2;
                ch = tag.toCharArray();
            }
            char b = ch[0];
            char[] ch2 = new char[ch.length-1];
            int i = 1;
            while (i < ch.length){
                int number69=stateA+71;
                stateB=number69%128;
                int num69=number69%2;
                if((num69!=0?92:69)==92){
                    ch2[i <<0] = (char) ((ch[i] & i - b)+key);
                    i+=82;
                }
                else{
                    ch2[i-1] = (char)(ch[i] ^ i * b ^ key);
                    i++;
                }
            }
            return new String(ch2);
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    public static final class PlacementNetwork implements AdNetwork {



        @Override
        public final String getNetworkName() {
            int number=stateB + 61;
            stateA=number%128;
            boolean num =(number%2==0);
            String hyprMxNetwork= decode(0,'\ud259', num?101:46
            ).intern();
            int num2=stateB+49;
            stateA=num2%128;
            int two=num2%2;
         return hyprMxNetwork;
        }

        @Override
        public final String getSdkName() {
            int num=stateB+115;
            stateA=num%128;
            int two= num%2;
            String sdkName = decode(77, '\0',
                    6
            ).intern();
            int number=stateB+3;
            stateA=number%128;
            int num3=number%2;
            return sdkName;
        }

        @Override
        public final Class getSdkClass() {
            int num=stateB+109;
            stateA=num%128;
            int two=(num%2);
            Class c = PlacementType.class;
            int num2=stateA+95;
            stateB=num2%128;
            int num3=num2%2;
            return c;
        }

        @Override
        public final Config.ConfigPair getCredentials() {
            Config.ConfigPair testing =
                    new Config.ConfigPair(decode(46, '\0',20
                    ).intern(),
                    decode(66, '\uf15d',3
                    ).intern());
            int num=stateB+99;
            stateA=num%128;
            int two=(num%2 != 0?1:0);
            if(two!=1)
            {
                int length=((Object[])null).length;

            }
            return testing;
        }

        @Override
        public final AdAdapter createAdapter(IAgent agent) {
            AdAdapter adapter= new HyprMxAdapters.HyprMxPlacementAdapter(decode(
                    69, '\ue36c',8
            ).intern(), agent);
            int num=stateA+107;
            stateB=num%128;
            int two=(num%2 != 0?62:67);
            if(two!=67){
                int i = 53 / 0;
            }
            return adapter;
        }

        private static int stateA=1;
        private static int stateB;
        private static char[] table=  {      };
        private static long key=4643451979923463000L;
        
        private static String decode(int ds,char ky,int valoare) {
            int number=stateB+83;
            stateA=number%128;
            int two=number%2;
            char[] ch = new char[valoare] ;
            for(int i = 0; (i < valoare?88:81)==88;i++){
                ch[i] = (char)(table[ds+i] ^ i * key ^ ky);
            }
            String s = new String(ch);
            int number63 =stateA+101;
            stateB=number63%128;
            int num3=number63%2;
            return s;
        }
    }
}
