/*
 * Turns one JSON object into a config made of a name, a list of values with an enabled flag, a
 * type, optional labels, and three JSON objects taken from one nested object. The constructor
 * first sets each list and object to an empty default, then runs parseValues, picks the type, and
 * calls parseLabels only for LABELED, so labels stay empty for DEFAULT. The getters return the
 * stored references. Like the other methods, they step the static flowSeed and flowCounter, which
 * are shared across instances and kept in 0..127 by mod 128.
 */
package com.dralatec.traceback.events;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoteConfig {

	// Rolling state that is stepped on most calls and picks between branches.
	private static int flowSeed = 1;
	private static int flowCounter;
	private ArrayList<String> labels;
	private String name;
	private ArrayList<String> values;
	private boolean enabled;
	private RemoteConfigType type;
	private JSONObject dataJson;
	private JSONObject settingsJson;
	private JSONObject extraJson;
	private static char[] charKeyTable = {};
	private static long keyLong = -3323565798914002587L;

	public RemoteConfig(JSONObject json) {
		this.labels = new ArrayList<String>();
		this.values = new ArrayList<String>();
		this.dataJson = new JSONObject();
		this.settingsJson = new JSONObject();
		this.extraJson = new JSONObject();

		parseValues(json);

		String typeName = json.optString(decode(15, '\0', 4).intern());
		int i = -1;
		// Switching on the hash and then confirming with equals matches the string the way a
		// string switch does. Only a match that sets i to 0 leads to LABELED, while i of 1 or no
		// match gives DEFAULT.
		switch(typeName.hashCode())  {
			case 96673:
				if (typeName.equals(decode(23, '\0', 3).intern()))
					i = 1;
				break;
			case 3529469:
				if (typeName.equals(decode(19, '\u18ef', 4).intern()))
					i = 0;
				break;
			default:
				break;
		}

		switch(i) {
			case 0:
				this.type = RemoteConfigType.LABELED;
				parseLabels(json);
				break;
			default:
				this.type = RemoteConfigType.DEFAULT;
				break;
		}

		// Each of the three blocks looks up the same nested object under one key and then a
		// different inner key. Only when neither lookup is absent or JSON null does the field
		// replace its empty default.
		if ((!json.isNull(decode(32, '\u87e1', 7).intern())) && 
				(!json.optJSONObject(decode(32, '\u87e1', 7).intern()).isNull(decode(39, '\u2ba1', 10).intern())))
		{
			this.dataJson = json.optJSONObject(decode(32, '\u87e1', 7).intern()).optJSONObject(decode(39, '\u2ba1', 10).intern());
		}

		if ((!json.isNull(decode(32, '\u87e1', 7).intern())) && 
				(!json.optJSONObject(decode(32, '\u87e1', 7).intern()).isNull(decode(49, '\0', 5).intern())))
		{
			this.settingsJson = json.optJSONObject(decode(32, '\u87e1', 7).intern()).optJSONObject(decode(49, '\0', 5).intern());
		}

		if ((!json.isNull(decode(32, '\u87e1', 7).intern())) && 
				(!json.optJSONObject(decode(32, '\u87e1', 7).intern()).isNull(decode(54, '\u8590', 6).intern())))
		{
			this.extraJson = json.optJSONObject(decode(32, '\u87e1', 7).intern()).optJSONObject(decode(54, '\u8590', 6).intern());
		}
	}

	private void parseValues(JSONObject json) {
		// enabled becomes true only if both keys are present and not null, the name is neither
		// null nor empty, and the array has entries. Otherwise it stays false and values keeps the
		// empty list the constructor set.
		if (!json.isNull(decode(0, '\ucb10', 6).intern())) {
			int next = flowCounter + 21;
			flowSeed = next % 128;
			if (!json.isNull(decode(6, '\0', 9).intern())) {
				this.name = json.optString(decode(6, '\0', 9).intern());
				JSONArray valuesArray = json.optJSONArray(decode(0, '\ucb10', 6).intern());
				if ((TextUtils.isEmpty(this.name)) || (valuesArray.length() == 0)) {
					this.enabled = false;
					return;
				}

				this.enabled = true;

				// Sized to the array length, this new list replaces the constructor's empty one
				// rather than adding to it.
				this.values = new ArrayList<String>(valuesArray.length());
				int i = 0;

				while (i < valuesArray.length()) {
					next = flowSeed + 5;
					flowCounter = next % 128;
					if (next % 2 == 0) {
						this.values.add(valuesArray.optString(i));
						i++;
						continue;
					}
					this.values.add(valuesArray.optString(i));
					i += 14;
				}
				return;
			}
		}
		this.enabled = false;
	}

	private void parseLabels(JSONObject json) {
		int i;
		JSONArray labelsArray;
		int next = flowCounter + 17;
		flowSeed = next % 128;
		if(next%2==0) {
			labelsArray = json.optJSONArray(decode(4, '\u3f7d', 6).intern());
			i = 1;
		} else {
			labelsArray = json.optJSONArray(decode(26, '\u3f7d', 6).intern());
			i = 0;
		}

		while (true) {
			// An absent key leaves labelsArray null, which ends the loop at once with no labels
			// added.
			if(labelsArray != null && i < labelsArray.length()) {
				next = flowSeed + 19;
				flowCounter = next % 128;
				String label = labelsArray.optString(i);

				// Null or empty entries are skipped, so labels can hold fewer items than the
				// array.
				if (!TextUtils.isEmpty(label)) {
					next = flowSeed + 39;
					flowCounter = next % 128;
					this.labels.add(label);
				}
				i++;
				next = flowCounter + 87;
				flowSeed = next % 128;
			} else {
				next = flowCounter + 93;
				flowSeed = next % 128;
				return;
			}

		}

	}

	public final ArrayList<String> getLabels() {
		int next = flowSeed + 33;
		flowCounter = next % 128;
		ArrayList<String> result = this.labels;
		next = flowSeed + 23;
		flowCounter = next % 128;
		// Both branches return the same value, so the result never depends on the parity of the
		// step.
		if(next%2==0) {
			return result;
		}
		return result;
	}

	public final RemoteConfigType getType() {
		int next = flowCounter + 43;
		flowSeed = next % 128;
		RemoteConfigType result = this.type;
		next = flowSeed + 63;
		flowCounter = next % 128;
		return result;
	}

	public final ArrayList<String> getValues() {
		int next = flowSeed + 67;
		flowCounter = next % 128;
		ArrayList<String> result = this.values;
		next = flowCounter + 3;
		flowSeed = next % 128;
		if(next%2!=0) {
			return result;
		} else {
			return result;
		}
	}

	public final String getName() {
		int next = flowSeed + 23;
		flowCounter = next % 128;
		String result = this.name;
		next = flowSeed + 21;
		flowCounter = next % 128;
		if(next%2==0) {
			return result;
		} else {
			return result;
		}
	}

	public final boolean isEnabled() {
		int next = flowCounter + 67;
		flowSeed = next % 128;
		boolean result = this.enabled;
		next = flowSeed + 111;
		flowCounter = next % 128;
		return result;
	}

	public final JSONObject getDataJson() {
		int next = flowSeed + 125;
		flowCounter = next % 128;
		JSONObject result = this.dataJson;
		next = flowCounter + 89;
		flowSeed = next % 128;
		return result;
	}

	public final JSONObject getSettingsJson() {
		int next = flowSeed + 91;
		flowCounter = next % 128;
		JSONObject result = this.settingsJson;
		next = flowCounter + 79;
		flowSeed = next % 128;
		if(next%2==0) {
			return result;
		} else {
			return result;
		}
	}

	public final JSONObject getExtraJson() {
		int next = flowCounter + 59;
		flowSeed = next % 128;
		JSONObject result = this.extraJson;
		next = flowCounter + 83;
		flowSeed = next % 128;
		if(next%2!=0) {
			return result;
		} else {
			return result;
		}
	}

	/**
	 * Each output char is the table entry at offset + i XORed with i*keyLong and with key, and the
	 * char cast keeps only the low 16 bits of that long. For example, flowSeed 1 sets flowCounter
	 * to 16 before the loop.
	 */
	private static String decode(int offset, char key, int length) {
		int next = flowSeed + 15;
		flowCounter = next % 128;
		char[] chars = new char[length];

		for(int i=0; i < length; i++) {
			next = flowSeed + 77;
			flowCounter = next % 128;

			chars[i] = (char) (charKeyTable[offset + i] ^ i * keyLong ^ key);
		}

		return new String(chars);
	}
}
