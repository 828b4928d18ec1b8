package com.talrirex.uis.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page event. The analytics stream is a plain stand-in here: record() writes the event's JSON
 * to the log under the tag "KinesisEventLog".
 */
public class KinesisEventLog {
    private final JSONObject header = new JSONObject();

    public void addHeaderParam(String name, Object value) {
        try {
            header.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    public void record() {
        Log.i("KinesisEventLog", header.toString());
    }
}
