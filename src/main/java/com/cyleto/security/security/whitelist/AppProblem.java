package com.cyleto.security.security.whitelist;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import com.cyleto.security.security.callback.Problem;
import com.cyleto.security.security.util.PackageUtil;

/**
 * An installed app that asks for risky permissions. Each permission is kept as a PackageInfo2
 * holding the permission name and its risk level.
 */
public class AppProblem extends PackageKey implements Problem {

    public static final int RISK_MEDIUM = 1;
    public static final int RISK_HIGH = 2;

    private Set<PackageInfo2> packageInfos = new HashSet<>();
    private boolean fromGooglePlay;

    public AppProblem() {
    }

    public AppProblem(String packageName) {
        super(packageName);
    }

    public Set<PackageInfo2> getPackageInfos() {
        return packageInfos;
    }

    public void addPackageInfo(PackageInfo2 info) {
        packageInfos.add(info);
    }

    public boolean isFromGooglePlay() {
        return fromGooglePlay;
    }

    public void setFromGooglePlay(boolean fromGooglePlay) {
        this.fromGooglePlay = fromGooglePlay;
    }

    /**
     * High when one of its permissions is of high risk.
     */
    public boolean isHighRisk() {
        for (PackageInfo2 info : packageInfos) {
            if (info.getRiskLevel() >= RISK_HIGH) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies while the app is still installed.
     */
    @Override
    public boolean isApplicable(Context context) {
        return PackageUtil.isPackageInstalled(context, getPackageName());
    }

    @Override
    public ProblemType getType() {
        return ProblemType.AppProblem;
    }

    @Override
    public boolean isIgnored() {
        return false;
    }

    @Override
    public JSONObject getJson() throws JSONException {
        JSONObject jsonObject = toJson();
        jsonObject.put("type", "app");
        jsonObject.put("fromGooglePlay", fromGooglePlay);
        JSONArray permissions = new JSONArray();
        for (PackageInfo2 info : packageInfos) {
            JSONObject permission = new JSONObject();
            permission.put("name", info.getPackageName());
            permission.put("risk", info.getRiskLevel());
            permissions.put(permission);
        }
        jsonObject.put("permissions", permissions);
        return jsonObject;
    }

    @Override
    public void loadJson(JSONObject jsonObject) throws JSONException {
        setPackageName(jsonObject.getString("packageName"));
        fromGooglePlay = jsonObject.optBoolean("fromGooglePlay");
        packageInfos.clear();
        JSONArray permissions = jsonObject.optJSONArray("permissions");
        for (int i = 0; permissions != null && i < permissions.length(); i++) {
            JSONObject permission = permissions.getJSONObject(i);
            packageInfos.add(new PackageInfo2(permission.getString("name"), permission.getInt("risk")));
        }
    }
}
