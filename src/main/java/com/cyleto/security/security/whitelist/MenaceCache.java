/*
 * Store of problems kept in menacescache.json; WarningFactory rebuilds each saved entry from its
 * type key.
 */
package com.cyleto.security.security.whitelist;

import android.content.Context;

import com.cyleto.security.security.callback.Problem;

public class MenaceCache extends JsonStore<Problem> {

    public MenaceCache(Context context) {
        super(context, "menacescache.json", new WarningFactory());
    }
}
