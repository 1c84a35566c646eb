package com.dralatec.traceback.events;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ListSender {
	// Rolling state that is stepped on most calls and picks between branches.
	private static int flowCounter;
	private static int flowSeed = 1;
	private static boolean useCharInput = true;
	private static boolean useByteInput = true;
	private static char[] charKeyTable = {};
	private static int keyInt = 58;

	/**
	 * Dispatches the entries of the list that are short enough; longer entries
	 * are logged and skipped.
	 * @param list The list to operate on.
	 * @param networkUpdater A NetworkUpdater instance to handle the tracking.
	 */
	public static void sendChunked(List<String> list, NetworkUpdater networkUpdater) {
		try {
			List<String> toSend = new ArrayList<String>();
			Iterator<String> iterator = list.iterator();

			while (iterator.hasNext()) {
				int next = flowSeed + 23;
				flowCounter = next % 128;
				String s = iterator.next();
				int maxLength = next % 2 == 0 ? 50 : 122;
				if (s.length() > maxLength) {
					DebugLog.debug(decode(127, null, null, "").intern(),
							decode(127, null, null, "").intern() + s + decode(127, null, null, "").intern());
					continue;
				}

				toSend.add(s);
			}

			String keyName = decode(127, null, null, "").intern();
			if (toSend.size() > 0) {
				networkUpdater.dispatch(keyName, ListSender.toJson(toSend));
			}
		} catch (Exception e) {
			ErrorReporter.report(decode(127, null, null, "").intern(),
					decode(127, null, null, "").intern() + list, e, true, false, true);
			return;
		}

		int next = flowCounter + 79;
		flowSeed = next % 128;
	}

	/**
	 * Dispatches the whole list through the NetworkUpdater.
	 * @param list The list to send.
	 * @param networkUpdater A NetworkUpdater instance to handle the tracking.
	 */
	public static void send(List<String> list, NetworkUpdater networkUpdater) {
		int next = flowCounter + 57;
		flowSeed = next % 128;

		try {
			String keyName;
			if (next % 2 == 0) {
				keyName = decode(18, null, null, "").intern();
				if (list == null) {
					return;
				}
			} else {
				keyName = decode(127, null, null, "").intern();
				if (list == null) {
					return;
				}
			}

			if (list.size() <= 0) {
				return;
			}
			networkUpdater.dispatch(keyName, ListSender.toJson(list));
		} catch (Exception e) {
			ErrorReporter.report(decode(127, null, null, "").intern(),
					decode(127, null, null, "").intern() + list, e, true, false, true);
			return;
		}

		next = flowSeed + 41;
		flowCounter = next % 128;
	}

	/**
	 * Wraps the entries of the list in a JSON array inside a JSON object.
	 * @param listToSend The entries to wrap.
	 * @return A json object holding the entries, empty for a null or empty list.
	 */
	private static JSONObject toJson(List<String> listToSend) {
		JSONObject eventData = new JSONObject();
		if (listToSend == null || listToSend.size() == 0) {
			return eventData;
		}

		JSONArray jsonArray = new JSONArray();
		Iterator<String> iterator = listToSend.iterator();
		int next = flowSeed + 83;
		flowCounter = next % 128;

		while (iterator.hasNext()) {
			next = flowSeed + 77;
			flowCounter = next % 128;
			jsonArray.put(iterator.next());
			if (next % 2 != 0) {
				// throws NullPointerException on this branch
				Object[] none = null;
				int length = none.length;
			}
		}

		try {
			eventData.put(decode(127, null, null, "").intern(), jsonArray);
		} catch (JSONException e) {
			DebugLog.debug(decode(127, null, null, "").intern(),
					decode(127, null, null, "").intern() + e.getLocalizedMessage());
		}

		return eventData;
	}

	private static String decode(int offset, int[] byteKey, String valueStr, String keyStr) {
		try {
			byte[] key = keyStr != null ? keyStr.getBytes("") : null;
			char[] value = valueStr != null ? valueStr.toCharArray() : null;
			char[] charKey = charKeyTable;
			char[] valueDecoded;
			int valueDecodedLen;

			int i = 0;
			if (useByteInput) {
				int next = flowCounter + 95;
				flowSeed = next % 128;
				valueDecodedLen = key.length;
				valueDecoded = new char[valueDecodedLen];
				if (next % 2 == 0) {
					i = 1;
				}

				for (; i < valueDecodedLen; i++) {
					valueDecoded[i] = (char) (charKey[key[valueDecodedLen - (i + 1)] + offset] - keyInt);
				}

				return new String(valueDecoded);
			}
			if (useCharInput) {
				valueDecodedLen = value.length;
				valueDecoded = new char[valueDecodedLen];

				while (i < valueDecodedLen) {
					int next = flowCounter + 79;
					flowSeed = next % 128;

					if (next % 2 == 0) {
						valueDecoded[i] = (char) (charKey[value[(valueDecodedLen - 1) % i] * offset] << keyInt);
						i += 86;
						continue;
					}
					valueDecoded[i] = (char) (charKey[value[valueDecodedLen - (i + 1)] - offset] - keyInt);
					i++;
				}

				return new String(valueDecoded);
			}

			valueDecodedLen = byteKey.length;
			valueDecoded = new char[valueDecodedLen];

			for (; i < valueDecodedLen; i++) {
				int next = flowSeed + 57;
				flowCounter = next % 128;

				valueDecoded[i] = (char) (charKey[byteKey[valueDecodedLen - (i + 1)] - offset] - keyInt);
			}

			return new String(valueDecoded);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
