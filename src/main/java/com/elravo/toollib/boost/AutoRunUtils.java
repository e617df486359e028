/*
 * Inspects a package's manifest receivers to learn whether it starts itself at boot or on common
 * system broadcasts, and records the result on an AutoRunEntry. Both checks query receivers
 * including disabled ones and build package/class component names. They mark the entry enabled
 * when at least one receiver is not explicitly disabled, and append the names to the entry's
 * shared component list. isIgnorePackage excludes the default input method and this app's own
 * packages, but the input-method test only works after initIngoreInputMethod has run.
 */
package com.elravo.toollib.boost;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.util.Iterator;
import java.util.List;

public class AutoRunUtils {

    private static final String BOOT_COMPLEMENT_ACTION = "android.intent.action.BOOT_COMPLETED";
    /**
     * Broadcast actions treated as background triggers; each one is queried separately.
     */
    private static final String[] BACKGROUND_BOOT_RECEIVER = {
            "android.net.wifi.WIFI_STATE_CHANGED",
            "android.net.conn.CONNECTIVITY_CHANGE",
            "android.net.wifi.STATE_CHANGE",
            "android.intent.action.MEDIA_EJECT",
            "android.intent.action.USER_PRESENT",
            "android.intent.action.PHONE_STATE",
            "android.intent.action.PACKAGE_ADDED",
            "android.intent.action.MEDIA_UNMOUNTED",
            "android.intent.action.MEDIA_REMOVED",
            "android.intent.action.MEDIA_CHECKING",
            "android.intent.action.PACKAGE_REPLACED",
            "android.intent.action.NEW_OUTGOING_CALL",
            "android.bluetooth.adapter.action.STATE_CHANGED",
            "android.intent.action.PACKAGE_REMOVED",
            "android.intent.action.PACKAGE_INSTALL",
            "android.intent.action.PACKAGE_CHANGED",
            "android.intent.action.MEDIA_MOUNTED"};


    /**
     * Package of the default input method, cached once per process; it stays null until
     * initialised or while the setting is absent.
     */
    private static String mIgnoreInputMethod;

    public static void checkBootAutoRunAppManifest(PackageManager packageManager, final AutoRunEntry entry) {
        Intent intent = new Intent();
        intent.setPackage(entry.packageName);
        intent.setAction(BOOT_COMPLEMENT_ACTION);
        // GET_DISABLED_COMPONENTS keeps receivers that have been turned off in the result, so they
        // still count as auto-run components.
        List<ResolveInfo> bootReceiverList = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);

        if (bootReceiverList != null && bootReceiverList.size() > 0) {
            entry.bootAutoRunState = true;
            Iterator<ResolveInfo> iterator = bootReceiverList.iterator();
            String componentName;
            ComponentName component;
            String[] cmpNameTmp = new String[2];
            while (iterator.hasNext()) {
                ResolveInfo info = iterator.next();
                cmpNameTmp[0] = entry.packageName;
                cmpNameTmp[1] = info.activityInfo.name;
                // Flattened package/class form: com.example.app with receiver
                // com.example.app.BootReceiver gives com.example.app/com.example.app.BootReceiver.
                componentName = cmpNameTmp[0] + '/' + cmpNameTmp[1];
                component = ComponentName.unflattenFromString(componentName);

                int componentEnabledSetting = packageManager.getComponentEnabledSetting(component);
                // The default state also counts as enabled. enable is only ever set to true here
                // and never cleared, so a reused entry keeps an earlier true.
                if (componentEnabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    // 只要有一个
                    entry.enable = true;
                }
                entry.addAutoRunComponent(componentName);
            }
        }
    }

    public static void checkDameonAutoRunAppManifest(PackageManager packageManager, final AutoRunEntry entry) {
        Intent intent = new Intent();
        intent.setPackage(entry.packageName);
        List<ResolveInfo> bootReceiverList = null;
        // Each action overwrites the intent's action and runs its own query; a receiver that
        // listens to several actions is stored once because addAutoRunComponent skips duplicates.
        for (String action : BACKGROUND_BOOT_RECEIVER) {
            intent.setAction(action);
            bootReceiverList = packageManager.queryBroadcastReceivers(intent, PackageManager.GET_DISABLED_COMPONENTS);
            Iterator<ResolveInfo> iterator;
            String[] cmpNameTmp = new String[2];
            String componentName;
            ComponentName component;
            if (bootReceiverList != null && bootReceiverList.size() > 0) {
                // Set on the first action that has any receiver, and never cleared.
                entry.dameonAutoRunState = true;
                iterator = bootReceiverList.iterator();
                cmpNameTmp[0] = entry.packageName;
                while (iterator.hasNext()) {
                    ResolveInfo info = iterator.next();
                    cmpNameTmp[1] = info.activityInfo.name;
                    componentName = cmpNameTmp[0] + '/' + cmpNameTmp[1];
                    component = ComponentName.unflattenFromString(componentName);

                    int componentEnabledSetting = packageManager.getComponentEnabledSetting(component);
                    if (componentEnabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                        // 只要有一个
                        entry.enable = true;
                    }
                    entry.addAutoRunComponent(componentName);
                }
            }
        }
    }

    public static void initIngoreInputMethod(Context context) {
        // The setting is read only once; if it is null the cache stays null and a later call
        // retries.
        if (mIgnoreInputMethod == null) {
            // The setting holds a flattened component such as pkg/service, and only the package
            // part before the slash is kept.
            String value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            if (value != null) {
                if (value.contains("/")) {
                    String[] split = value.split("/");
                    mIgnoreInputMethod = split[0];
                } else {
                    mIgnoreInputMethod = value;
                }
            }
        }
    }

    public static boolean isIgnorePackage(Context context, String packageName) {
        // Before initIngoreInputMethod has run, only the own-package test below applies.
        if (mIgnoreInputMethod != null) {
            if (mIgnoreInputMethod.equals(packageName)) {
                return true;
            }
        }
        // A substring test, so for this app com.x.app the package com.x.app.helper is ignored too.
        if (packageName.contains(context.getPackageName())) {
            return true;
        }
        return false;
    }

    public static boolean isSystemInstalledApp(ApplicationInfo info) {
        // Counts both preinstalled apps and preinstalled apps that received updates as system
        // apps.
        return ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);

    }
}
