package com.cyleto.security.security.whitelist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.cyleto.security.R;
import com.cyleto.security.security.util.PermissionHelper;

/**
 * System-level problem that applies while apps from unknown sources may be installed; the fix
 * opens the security settings, where the user switches it off.
 */
public class UnknownAppProblem extends BaseProblem {
    @Override
    public ProblemType getType() {
        return ProblemType.SystemProblem;
    }

    @Override
    public String getKey() {
        return "unknownApp";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.unknown_app_remove_whitelist_message);
    }

    @Override
    public String getSummary(Context context) {
        return context.getString(R.string.unknown_app_menace_title);
    }

    @Override
    public String getHint(Context context) {
        return context.getString(R.string.unknown_app_title);
    }

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.unknown_app_message);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ic_unknown_app);
    }

    @Override
    public Drawable getBadge(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ic_unknown_app);
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public void applyFix(Context context) {
        PermissionHelper.openSecuritySettings(context);
    }

    @Override
    public boolean isIgnored() {
        return false;
    }

    @Override
    public boolean isApplicable(Context context) {
        return PermissionHelper.isInstallFromUnknownSourcesEnabled(context);
    }
}
