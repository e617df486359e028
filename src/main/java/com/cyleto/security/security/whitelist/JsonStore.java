/*
 * Keeps a set of JSON-backed items in a file under the app's files directory, as an object whose
 * data array holds one object per item. The constructor loads an existing file, rebuilding each
 * entry through the factory from its type field, or writes an empty data array. Adds and removes
 * only change the in-memory set and notify the listener when the set changed. Nothing reaches disk
 * until save rewrites the whole file from the current set.
 */
package com.cyleto.security.security.whitelist;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyleto.security.security.callback.Action;
import com.cyleto.security.security.callback.Factory;
import com.cyleto.security.security.callback.ItemSet;
import com.cyleto.security.security.callback.JsonProvider;
import com.cyleto.security.security.util.FileUtil;

public abstract class JsonStore<T extends JsonProvider> implements ItemSet {

    Context context = null;
    String path = null;
    /**
     * Optional callback, run once after any add or remove that changed the set; null turns
     * notification off.
     */
    Action listener = null;
    Factory<T> factory = null;
    private Set<T> items;

    public JsonStore(Context context, String filename, Factory<T> factory) {
        super();

        this.context = context;
        this.factory = factory;
        this.items = new HashSet<>();

        // The full path is fixed here, so load and save always target the same file.
        path = FileUtil.getFilesDirPath(this.context) + File.separatorChar + filename;

        if (FileUtil.isFile(path)) {
            load();
        } else {
            try {
                // With no file present the set stays empty and the file gets an empty data array,
                // so a later load parses cleanly.
                FileUtil.writeText(path, "{\n  \"data\": [  ]\n}\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public int size() {
        return items.size();
    }

    @Override
    public Set<T> getItems() {
        return items;
    }

    public void load() {
        try {
            // Replaces the set before parsing; each entry is built by the factory from its "type"
            // and restored from its JSON, so a parse error keeps only the entries before it.
            items = new HashSet<>();
            JSONObject jsonObject = new JSONObject(FileUtil.readTextFile(context, path));
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                String type = jsonObject.getString("type");
                T warningBase = factory.create(type);
                warningBase.loadJson(jsonObject);
                items.add(warningBase);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean containsItem(Object item) {
        return items.contains(item);
    }

    public synchronized void save() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (T entry : items) {
                jsonArray.put(entry.getJson());
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", jsonArray);
            FileUtil.writeText(path, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean addItem(T item) {
        // HashSet.add returns false for an item equal to one already held, so a duplicate neither
        // changes the set nor fires the listener.
        boolean result = items.add(item);
        if (result && listener != null)
            listener.execute();
        return result;
    }

    public boolean removeItem(T item) {
        boolean result = items.remove(item);
        if (result && listener != null)
            listener.execute();
        return result;
    }

    public boolean addAll(Collection<? extends T> entries) {
        // The listener fires at most once per call: adding three new entries gives one
        // notification, and adding only duplicates gives none.
        boolean result = items.addAll(entries);
        if (result && listener != null)
            listener.execute();
        return result;
    }

    public boolean remove(Object o) {
        // The cast is unchecked under erasure, so any object reaches removeItem and is matched
        // only by equals.
        return removeItem((T)o);
    }
}
