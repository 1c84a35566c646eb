package com.dralatec.traceback.events;

import com.fyber.Fyber;
import com.dralatec.traceback.IAgent;

/**
 * Fyber ad network
 */
public final class FyberNetwork implements AdNetwork {

    
        @Override
        public final String getNetworkName() {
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
            boolean two=(num%2 == 0);
            String _the;;
            if(two){
                _the=decode(new int[]{},4).intern();
            }
            else{
                _the=decode(new int[]{},5).intern();
            }
            return _the;
        }

        @Override
        public final Class getSdkClass() {
            int num=cursor+49;
            stateIndex =num%128;
            int two=(num%2 != 0? 0:1);
            Class sdk;
            if(two!=0){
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
            Config.ConfigPair pair= new Config.ConfigPair(
                    decode(new int[]{},16).intern(),
                    decode(new int[]{},3).intern()
            );
            int num=stateIndex +53;
            cursor=num%128;
            int two=num%2;

            return pair;
        }

        @Override
        public final AdAdapter createAdapter(IAgent agent) {
            AdAdapter ada= new FyberAdapter(decode(new int[]{},5).intern(), agent);
            int num=cursor+69;
            stateIndex =num%128;
            int two=(num%2 != 0? 40:59);
            if(two!=59){
                ((FyberNetwork) null).superHashCode();
            }

            return ada;
        }
        private static int cursor=1;
        private static int stateIndex;
        private static int[] table=  {    };
        private static String decode( int[] întâi,int valoare) {
            int number=stateIndex +109;
            cursor=number%128;
            int num=number%2;
            char[] ch = new char[4];
            char[] out = new char[întâi.length <<1];
            int[] ob2 = table.clone();
            int i = 0;
            while (i < întâi.length) {
                int number2=stateIndex +53;
                cursor=number2%128;
                int num2=number2%2;
                ch[0] = (char) (întâi[i] >> 16);
                ch[1] = (char) întâi[i];
                ch[2] = (char) (întâi[i+1] >> 16);
                ch[3] = (char) întâi[i+1];
                BlockCipher.process(ch, ob2, false);
                out[i <<1] = ch[0];
                out[(i <<1)+1] = ch[1];
                out[(i <<1)+2] = ch[2];
                out[(i <<1)+3] = ch[3];
                i+=2;
                int number63 =stateIndex+57;
                cursor=number63 %128;
                int num3=number63%2;
            }
            return String.valueOf(out, 0, valoare);
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }
