package com.cyleto.security.security.whitelist;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyleto.security.security.callback.Problem;

/**
 * A problem of the phone itself (a setting), named by its key; the key is also its stored "type",
 * so two problems with the same key are the same problem.
 */
public abstract class BaseProblem implements Problem {

    public abstract String getKey();

    public abstract String getTitle(Context context);

    public abstract String getSummary(Context context);

    public abstract String getHint(Context context);

    public abstract String getMessage(Context context);

    public abstract Drawable getIcon(Context context);

    public abstract Drawable getBadge(Context context);

    /**
     * Leads the user to the place where the setting can be switched off.
     */
    public abstract void applyFix(Context context);

    /**
     * A setting that opens the phone to others counts as a high risk.
     */
    public boolean isHighRisk() {
        return true;
    }

    @Override
    public JSONObject getJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", getKey());
        return jsonObject;
    }

    /**
     * Nothing but the key is stored, and the key is given by the class.
     */
    @Override
    public void loadJson(JSONObject jsonObject) throws JSONException {
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BaseProblem && getKey().equals(((BaseProblem) obj).getKey());
    }
}
