/*
 * Holds two parallel lists of keys and values and renders them as one string: each key, a decoded
 * separator, the value at the same index, then a decoded terminator. The lists are stored as
 * given, so later changes by the caller show through the getters and toString. The static flowSeed
 * and flowCounter are shared by all instances and stepped on most calls.
 */
package com.dralatec.traceback.events;

import java.util.ArrayList;

public final class KeyValueList {

	// Rolling state that is stepped on most calls and picks between branches.
	private static int flowSeed = 1;
	/**
	 * Each update takes a sum mod 128, so both stay in 0..127; for example, getKeys with flowSeed
	 * 1 sets flowCounter to 60 and flowSeed to 111.
	 */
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
		ArrayList<String> result = this.keys;
		next = flowCounter + 51;
		flowSeed = next % 128;

		return result;
	}
	public final ArrayList<String> getValues() {
		int next = flowSeed + 19;
		flowCounter = next % 128;
		ArrayList<String> result = this.values;
		next = flowCounter + 37;
		flowSeed = next % 128;
		if(next % 2!=0) {
			return result;
		} else {
			// throws NullPointerException on this branch
			Object[] none = null;
			int m = none.length;
			return result;
		}
	}
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();

		int i = 0;
		// Only the size of keys bounds this loop, so values needs at least as many entries or get
		// throws IndexOutOfBoundsException.
		while(i < this.keys.size()) {
			int next = flowSeed + 77;
			flowCounter = next % 128;
			builder.append(this.keys.get(i));
			builder.append(decode(0, '\u6cf7', 3).intern()).append(this.values.get(i));
			builder.append(decode(3, '\0', 1).intern());

			i++;
			next = flowCounter + 27;
			flowSeed = next % 128;
		}

		String str = builder.toString();
		int next = flowSeed + 105;
		flowCounter = next % 128;
		return str;
	}

	/**
	 * Builds length chars from charKeyTable starting at offset; on the branch taken for an odd
	 * step, each char is the table entry XOR i*keyLong XOR key, cut to its low 16 bits.
	 */
	private static String decode(int offset, char key, int length) {
		char[] chars = new char[length];
		int next = flowSeed + 23;
		flowCounter = next % 128;

		int i = 0;
		while (i < length) {
			next = flowCounter + 61;
			flowSeed = next % 128;
			if(next%2!=0) {
				chars[i] = (char)(charKeyTable[offset + i] ^ i * keyLong ^ key);
				i++;
			} else {
				chars[i] = (char)((charKeyTable[offset >>> i] ^ i / keyLong) + key);
				i += 41;
			}

			next = flowSeed + 93;
			flowCounter = next % 128;
		}

		return new String(chars);
	}
}
