package com.cyleto.security.security.callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies a JSON form of the implementer; building it may throw JSONException.
 */
public interface JsonProvider {

    JSONObject getJson() throws JSONException;

    /**
     * Restores the implementer from the JSON form getJson gave.
     */
    void loadJson(JSONObject jsonObject) throws JSONException;
}
