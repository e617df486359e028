package com.cyleto.notification.util;

import java.util.Locale;

/**
 * Decides which apps the cleaner hides on first run: every app except the ones whose notifications
 * people wait for (calls, messages, mail, calendar, alarms, the system), told apart by package name.
 */
public class HiddenAppChecker {

    private static final String[] KEEP_VISIBLE = {
            "android.systemui", "settings", "phone", "dialer", "telecom", "contacts", "mms", "sms",
            "messag", "mail", "calendar", "clock", "alarm", "deskclock"
    };

    public static boolean isHidden(String packageName) {
        if (packageName == null || packageName.equals("android")) {
            return false;
        }
        String name = packageName.toLowerCase(Locale.US);
        for (String keep : KEEP_VISIBLE) {
            if (name.contains(keep)) {
                return false;
            }
        }
        return true;
    }
}
