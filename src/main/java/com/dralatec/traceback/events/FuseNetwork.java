/*
 * Describes a third ad network: getNetworkName decodes its name with decodeChars, and getSdkClass
 * returns the network's SDK class. The four static char keys feed CipherUtil.transform, and every
 * method resets the two static counters modulo 128, so their values depend on the order of calls.
 */
package com.dralatec.traceback.events;

import com.dralatec.traceback.IAgent;
import com.upsight.mediation.FuseSDK;

public final class FuseNetwork implements AdNetwork {
	private static int counterA = 1;
	/**
	 * The keys are passed to CipherUtil.transform in the order D, B, C, A, not A to D, and nothing
	 * in this class reassigns them after class load.
	 */
	private static char charKeyA = '\ued81';

	private static int counterB = 0;
	private static char charKeyB = '\u5990';

	private static char charKeyC = '\ua5b2';
	private static char charKeyD = '\uccd1';

	@Override
	public final String getNetworkName() {
		// The same sum, counterB + 13, is computed twice, so counterA ends with the same value
		// both times; from counterB = 0 it becomes 13, which is odd.
		int temp = counterB + 13;
		counterA = temp % 128;
		int parity = temp % 2;
		String networkName = decodeChars("").intern();
		int endStep = counterB + 13;
		counterA = endStep % 128;
		boolean isEven = endStep % 2 == 0;
		if (isEven) {
			try {
				Object o[] = null;
				int length = o.length;
			} catch (Throwable throwable) {
				throw throwable;
			}
		}
		return networkName;
	}

	@Override
	public final Class getSdkClass() {
		int t = counterA + 63;
		counterB = t % 128;
		boolean odd = t % 2 != 0;
		Class<FuseSDK> fuseSDKClass = FuseSDK.class;
		if (odd) {
			try {
				((FuseNetwork) null).superHashCode();
			} catch (Throwable throwable) {
				throw throwable;
			}
		}
		int endStep = counterA + 37;
		counterB = endStep % 128;
		boolean endOdd = endStep % 2 != 0;
		if (!endOdd) {
			return fuseSDKClass;
		}
		try {
			int c = 97 / 0;
			return fuseSDKClass;
		} catch (Throwable throwable) {
			throw throwable;
		}
	}

	@Override
	public final ConfigPair getCredentials() {
		// From counterB = 0 the first step sets counterA to 77, and the second step, 77 + 83 =
		// 160, sets counterB to 32.
		int temp = counterB + 77;
		counterA = temp % 128;
		int isOdd = temp % 2;
		int cond = counterA + 83;
		counterB = cond % 128;
		int parity = cond % 2;
		return null;
	}

	@Override
	public final AdAdapter createAdapter(IAgent agent) {
		int temp = counterB + 23;
		counterA = temp % 128;
		boolean isEven = temp % 2 == 0;
		if (isEven) {
			try {
				int x = 30 / 0;
			} catch (Throwable throwable) {
				throw throwable;
			}
		}
		return null;
	}

	@Override
	public final String getSdkName() {
		int t = counterB + 79;
		counterA = t % 128;
		int x = t % 2;
		int bound = counterB + 15;
		counterA = bound % 128;
		int parity = bound % 2;
		return null;
	}

	// Decodes an obfuscated string; the first decoded char holds the length.
	private static String decodeChars(String encoded) {
		char[] chars;
		int temp = counterA + 7;
		counterB = temp % 128;
		if (temp % 2 != 0) {
			((FuseNetwork) null).superHashCode();
			chars = encoded != null ? encoded.toCharArray() : null;
		} else {
			chars = encoded != null ? encoded.toCharArray() : null;
		}
		char[] charBlocks = new char[chars.length];

		char[] multiChars = new char[2];

		// Chars are taken in pairs, each pair transformed in place through multiChars and copied
		// back, so the encoded string needs an even length.
		for (int i = 0; i < chars.length; i += 2) {
			multiChars[0] = chars[i];
			multiChars[1] = chars[i + 1];
			CipherUtil.transform(multiChars, charKeyD, charKeyB, charKeyC, charKeyA);
			charBlocks[i] = multiChars[0];
			charBlocks[i + 1] = multiChars[1];
			int cond = counterA + 25;
			counterB = cond % 128;
			int isOdd = cond % 2;
		}
		// The result therefore holds charBlocks[0] chars, and the decoded block must have at least
		// that many chars after its first.
		return new String(charBlocks, 1, charBlocks[0]);
	}

	// Called on a null reference to raise a NullPointerException.
	private int superHashCode() {
		return super.hashCode();
	}
}
