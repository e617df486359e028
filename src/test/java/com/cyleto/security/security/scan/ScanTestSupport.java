package com.cyleto.security.security.scan;

import android.app.Activity;
import android.com.chargeprotect.ChargeOff;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyleto.security.security.service.MonitorShieldService;
import com.cyleto.security.security.util.SettingsPrefs;
import com.example.trafficlib.usage.TrafficPrefs;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the scan tests: apps installed on the Robolectric phone, the shield service bound as
 * Android would bind it, the risk settings switched on, and a frame loop that draws the window
 * (the scan's widgets move on in onDraw) while the main looper and the workers run.
 */
public class ScanTestSupport {

    public static final String SMS_READER = "com.example.smsreader";

    /** Installs a user app asking for the given permissions. */
    public static void installApp(Context context, String packageName, int flags, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Creates the service and has every bindService to it answered with its binder. */
    public static MonitorShieldService bindShieldService(Context context) {
        MonitorShieldService service = Robolectric.buildService(MonitorShieldService.class).create().get();
        shadowOf((android.app.Application) context.getApplicationContext()).setComponentNameAndServiceForBindService(
                new ComponentName(context, MonitorShieldService.class), service.onBind(null));
        return service;
    }

    /** All seven risk settings safe (bookmarks and clipboard are empty on a fresh phone). */
    public static void allSettingsOn(Context context) {
        ChargeOff.openSmartCharge(context);
        ChargeOff.openChargeReport(context);
        SettingsPrefs.putBooleanPref(context, "KEY_MESSAGE", true);
        TrafficPrefs.enableTraffic(context);
        TrafficPrefs.suppressNotification(context);
    }

    /** Runs the main looper in 16 ms frames, drawing the activity's window each frame, until done. */
    public static void run(Activity activity, String what, Callable<Boolean> done) throws Exception {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + 60000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            if (activity != null) {
                activity.getWindow().getDecorView().draw(canvas);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(1);
        }
    }

    /** The first view under root showing exactly this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
