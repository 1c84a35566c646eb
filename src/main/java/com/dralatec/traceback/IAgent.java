package com.dralatec.traceback;

import android.app.Activity;
import android.view.View;

import com.dralatec.traceback.events.BindingSpec;
import com.dralatec.traceback.events.ValueHolder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the SDK's scripts ask of the app they run in.
 */
public interface IAgent {
    <T> ValueHolder<T> query(Object root, BindingSpec path);

    boolean matchesOne(String value, JSONArray patterns);

    long currentTimeInMilis();

    JSONObject getLastTouch();

    Activity getCurrentActivity();

    boolean isViewVisible(View view);
}
