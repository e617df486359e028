/*
 * Reads and writes long values in the default SharedPreferences, using keys given as string
 * resource IDs. One shared instance keeps a single Editor that every write goes through.
 */
package com.example.trafficlib.stats2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Preference Store Helper
 */
public class PreferenceStore {


    private SharedPreferences preferences = null;
    private volatile static PreferenceStore instance = null;
    private final static String TAG  = PreferenceStore.class.getSimpleName();

    private Context context;
    private SharedPreferences.Editor editor;

    public static PreferenceStore getInstance(Context context){
        if(instance == null){
            synchronized (PreferenceStore.class){
                if(instance==null){
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    protected PreferenceStore(Context context) {
        this.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        editor = preferences.edit();
    }

    /**
     * Get a long from the shared preference store
     *
     * @return the stored value or the default value
     */
    public long getLong(final int key, final long defaultValue) {
        // The resource ID is turned into its string through the context, and that string is the
        // preference name; an absent key returns defaultValue.
        return preferences.getLong(context.getString(key), defaultValue);
    }

    /**
     * Persist a long into the shared preference store.
     */
    public void setLong(final int key, final long value) {
        putLong(context.getString(key), value, true);
    }

    public void putLong(String key,long value,boolean commit){
        editor.putLong(key, value);
        // With commit false the value stays pending in the shared editor until a later commit on
        // it.
        if (commit) {
            // commit writes to storage synchronously on the calling thread.
            editor.commit();
        }
    }
}
