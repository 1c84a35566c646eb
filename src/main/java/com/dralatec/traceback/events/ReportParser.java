/*
 * Turns one report JSON object into a ParsedReport, using a RemoteConfig captured at construction.
 * parse can narrow the input to configured keys, then flattens nested objects into index-aligned
 * key and value lists. It maps each entry through a lookup object and keeps the original wherever
 * no entry exists. The mode and one more field are replaced by remote entries the same way, while
 * title and timestamp are copied as read. The static initializer sets the shared keys and tables
 * before any instance exists.
 */
package com.dralatec.traceback.events;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses TraceBack reports from JSON format and applies rules from remote configuration.
 * <p>
 * This class handles the transformation of raw report data into a structured format,
 * applying filtering, label customization, and remote overrides.
 * </p>
 */
public final class ReportParser {
    private ConfigType parseMode;
    private ArrayList<String> keyNames;
    private JSONObject keyFilter;
    private JSONObject remoteOverrides;
    private JSONObject valueOverrides;

    public ReportParser(RemoteConfig config) {
        this.keyNames = config.getLabels();
        this.parseMode = config.getType();
        // keyFilter is used as the label dictionary for flattened keys in parse, not as a filter;
        // the filtering step uses keyNames instead.
        this.keyFilter = config.getDataJson();
        this.remoteOverrides = config.getSettingsJson();
        this.valueOverrides = config.getExtraJson();
    }

    public final ParsedReport parse(JSONObject json) {
        ParsedReport report = new ParsedReport();
        ArrayList<String> keys = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        // In FILTERED mode only names listed in keyNames survive; otherwise the whole object is
        // flattened. Both lists are filled in step, so keys.get(i) belongs to values.get(i).
        flatten(parseMode == ConfigType.FILTERED ? filterKeys(json) : json, null, keys, values);
        // Keys are relabeled through keyFilter and values through valueOverrides; for example
        // keyFilter {"os":"System"} turns key "os" into "System", while an unlisted key stays as
        // it is.
        report.details = new ReportDetails(collectValues(keys, keyFilter), collectValues(values, valueOverrides));

        String modeValue = json.optString(modeKey);
        // An override mapped to JSON null would read back as text, so isNull is checked as well:
        // an override replaces the raw mode only when it is non-empty and not null.
        String remoteMode = remoteOverrides.optString(modeValue);
        if (android.text.TextUtils.isEmpty(remoteMode)) {
            remoteMode = modeValue;
        } else {
            remoteMode = remoteOverrides.isNull(modeValue) ? modeValue : remoteMode;
        }
        report.mode = remoteMode;

        report.title = json.optString(titleKey);

        String thirdValue = json.optString(decodeString("", 4, (byte) 84).intern());
        String thirdRemote = valueOverrides.optString(thirdValue);

        if (android.text.TextUtils.isEmpty(thirdRemote)) {
            report.value = thirdValue;
        }
        else {
            if (valueOverrides.isNull(thirdValue)) {
                report.value = thirdValue;
            } else {
                report.value = thirdRemote;
            }
        }

        report.timestamp = json.optLong(timestampKey);
        return report;
    }

    private JSONObject filterKeys(JSONObject src) {
        JSONObject filtered = new JSONObject();
        Iterator<String> it = keyNames.iterator();
        while (it.hasNext()) {
            String key = it.next();
            try {
                // putOpt skips null values, so names absent from src are left out rather than
                // stored. An exception for one key is ignored and the loop goes on.
                filtered.putOpt(key, src.opt(key));
            } catch (JSONException e) {
            }
        }
        return filtered;
    }

    private void flatten(JSONObject obj, String prefix, ArrayList<String> keysOut, ArrayList<String> valuesOut) {
        Iterator<String> iterator = obj.keys();
        while (iterator.hasNext()) {
            String k = iterator.next();
            String fullKey = k;
            if (!TextUtils.isEmpty(prefix)) {
                fullKey = prefix + decodeString("", 1, (byte) 22).intern() + k;
            }
            // Only nested objects recurse; arrays, numbers and JSON null are stored as their
            // string form, so a null value becomes "null".
            if (obj.opt(k) instanceof JSONObject) {
                flatten(obj.optJSONObject(k), fullKey, keysOut, valuesOut);
            } else {
                String v = String.valueOf(obj.opt(k));
                keysOut.add(fullKey);
                valuesOut.add(v);
            }
        }
    }

    private static ArrayList<String> collectValues(ArrayList<String> keys, JSONObject dictionary) {
        ArrayList<String> result = new ArrayList<String>();
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                result.add(key);
            } else {
                // isNull is true both for a missing key and for an explicit JSON null, and in both
                // cases the input itself is kept; empty inputs skip the lookup entirely.
                if (!dictionary.isNull(key)) {
                    result.add(dictionary.optString(key));
                } else {
                    result.add(key);
                }
            }
        }
        return result;
    }

    private final static String timestampKey;
    private final static String modeKey;
    private final static String titleKey;
    private static char xorKey;
    private static char[] charTable;
    static
    {
        modeKey = JsonKeys.MODE_KEY;
        timestampKey = JsonKeys.TIMESTAMP_KEY;
        titleKey = JsonKeys.TITLE_KEY;
        initTables();
    }
    // Decodes an obfuscated string with a digraph table cipher
    private static String decodeString(String str, int len, byte shift) {
        char[] arr = str!=null?str.toCharArray():null;
        char[] table = ReportParser.charTable;
        char xorVal = ReportParser.xorKey;
        char[] out = new char[len];
        // An odd length handles its last character alone and shortens len, so the loop below only
        // sees whole pairs.
        if (len%2 != 0) {
            out[--len] = (char)(arr[len]-shift);
        }
        if (len > 1) {
            for(int i=0;i<len;i+=2){
                char a=arr[i],b=arr[i+1];
                if(!(a!=b)) {
                    out[i]=(char)(a-shift);
                    out[i+1]=(char)(b-shift);
                }else{
                    int colA=CharCipherUtil.columnOf(a,xorVal);
                    int rowA=CharCipherUtil.rowOf(a,xorVal);
                    int colB=CharCipherUtil.columnOf(b,xorVal);
                    int rowB=CharCipherUtil.rowOf(b,xorVal);
                    // Same row advances both columns and same column advances both rows; otherwise
                    // each character takes the other's row, and the resulting index picks the
                    // output character from the table.
                    if(rowA==rowB){
                        colA=CharCipherUtil.shift(colA,xorVal);
                        colB=CharCipherUtil.shift(colB,xorVal);
                        colA=CharCipherUtil.indexAt(colA,rowA,xorVal);
                        colB=CharCipherUtil.indexAt(colB,rowB,xorVal);
                    }else if(colA==colB){
                        rowA=CharCipherUtil.shift(rowA,xorVal);
                        rowB=CharCipherUtil.shift(rowB,xorVal);
                        colA=CharCipherUtil.indexAt(colA,rowA,xorVal);
                        colB=CharCipherUtil.indexAt(colB,rowB,xorVal);
                    }else{
                        colA=CharCipherUtil.indexAt(colA,rowB,xorVal);
                        colB=CharCipherUtil.indexAt(colB,rowA,xorVal);
                    }
                    out[i]=table[colA];
                    out[i+1]=table[colB];
                }
            }
        }
        return new String(out);
    }
    static void initTables()
    {
        ReportParser.xorKey = (char)3;
        ReportParser.charTable = (new char[]{});
    }
}
