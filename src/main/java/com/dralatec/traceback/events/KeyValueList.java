package com.dralatec.traceback.events;

import java.util.ArrayList;

public final class KeyValueList {

	// Rolling state that is stepped on most calls and picks between branches.
	private static int flowSeed = 1;
	private static int flowCounter;
	private ArrayList<String> keys;
	private ArrayList<String> values;
	private static char[] charKeyTable = {};
	private static long keyLong = 1827803640823724375L;
	
	public KeyValueList(ArrayList<String> keys, ArrayList<String> values) {
		this.keys = keys;
		this.values = values;
	}
	public final ArrayList<String> getKeys() {
		int next = flowSeed + 59;
		flowCounter = next % 128;
		ArrayList<String> localObject = this.keys;
		next = flowCounter + 51;
		flowSeed = next % 128;

		return localObject;
	}
	public final ArrayList<String> getValues() {
		int next = flowSeed + 19;
		flowCounter = next % 128;
		ArrayList<String> localObject = this.values;
		next = flowCounter + 37;
		flowSeed = next % 128;
		if(next % 2!=0) {
			return localObject;
		} else {
			// throws NullPointerException on this branch
			Object[] paramString = null;
			int m = paramString.length;
			return localObject;
		}
	}
	@Override
	public final String toString() {
		StringBuilder localStringBuilder = new StringBuilder();

		int i = 0;
		while(i < this.keys.size()) {
			int next = flowSeed + 77;
			flowCounter = next % 128;
			localStringBuilder.append(this.keys.get(i));
			localStringBuilder.append(decode(0, '\u6cf7', 3).intern()).append(this.values.get(i));
			localStringBuilder.append(decode(3, '\0', 1).intern());

			i++;
			next = flowCounter + 27;
			flowSeed = next % 128;
		}

		String str = localStringBuilder.toString();
		int next = flowSeed + 105;
		flowCounter = next % 128;
		return str;
	}

	private static String decode(int decodeInt1, char decodeChar1, int length) {
		char[] orange = new char[length];
		int next = flowSeed + 23;
		flowCounter = next % 128;

		int i = 0;
		while (i < length) {
			next = flowCounter + 61;
			flowSeed = next % 128;
			if(next%2!=0) {
				orange[i] = (char)(charKeyTable[decodeInt1 + i] ^ i * keyLong ^ decodeChar1);
				i++;
			} else {
				orange[i] = (char)((charKeyTable[decodeInt1 >>> i] ^ i / keyLong) + decodeChar1);
				i += 41;
			}

			next = flowSeed + 93;
			flowCounter = next % 128;
		}

		return new String(orange);
	}
}
