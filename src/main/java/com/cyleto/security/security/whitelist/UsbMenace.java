/*
 * System-level problem that applies while USB debugging is turned on, as UsbDebugUtil reports. Its
 * fix opens the development settings, it is never ignored, and it belongs to no package, so
 * getPackageName gives null. Its texts and drawables come from fixed resources, and the icon and
 * badge are the same ic_usb image.
 */
package com.cyleto.security.security.whitelist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.cyleto.security.R;
import com.cyleto.security.security.util.PermissionHelper;
import com.cyleto.security.security.util.UsbDebugUtil;

public class UsbMenace extends BaseProblem {
    @Override
    public ProblemType getType() {
        return ProblemType.SystemProblem;
    }

    @Override
    public String getKey() {
        // This is the same key that WarningFactory maps back to a new UsbMenace when a stored
        // entry is rebuilt.
        return "usb";
    }

    @Override
    public String getTitle(Context context) {
        // The title is the remove-from-whitelist text, while getSummary below gives the menace
        // heading.
        return context.getString(R.string.usb_remove_whitelist_message);
    }

    @Override
    public String getSummary(Context context) {
        return context.getString(R.string.system_app_usb_menace_title);
    }

    @Override
    public String getHint(Context context) {
        return context.getString(R.string.usb_title);
    }

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.usb_message);
    }

    @Override
    public Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ic_usb);
    }

    @Override
    public Drawable getBadge(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ic_usb);
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public void applyFix(Context context) {
        PermissionHelper.openDevelopmentSettings(context);
    }

    @Override
    public boolean isIgnored() {
        return false;
    }

    @Override
    public boolean isApplicable(Context context) {
        // This is checked on each call, so the result follows the current setting rather than a
        // stored value.
        return UsbDebugUtil.isUsbDebuggingEnabled(context);
    }

    final boolean whitelistable = false;
    final int messageId = R.string.usb_message;
    final int iconId = R.mipmap.ic_usb;
    final int titleId = R.string.system_app_usb_menace_title;
    final int addWhitelistMessageId = R.string.usb_add_whitelist_message;
    final int removeWhitelistMessageId = R.string.usb_remove_whitelist_message;
}
