package com.cyleto.security.chargeprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.com.chargeprotect.ChargeOff;
import android.com.chargeprotect.activity.ChargeProtectActivity;
import android.com.chargeprotect.activity.PowerActivity;
import android.com.chargeprotect.receiver.ChargeReceiver;
import android.com.chargeprotect.receiver.PowerReceiver;
import android.com.chargeprotect.util.SharedPrefsUtils;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.cyleto.security.AppContext;
import com.cyleto.security.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Charge protect: the receivers AppContext registers, the charge report and smart charge. */
@RunWith(RobolectricTestRunner.class)
public class ChargeProtectTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private void battery(int level, int status) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        app.sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void power(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chargeIsRecordedAndItsReportOpensFromTheNotification() throws Exception {
        assertTrue(app instanceof AppContext);
        // only the one ChargeProtect.iniData registers at start
        long registered = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof PowerReceiver && w.intentFilter.hasAction(Intent.ACTION_POWER_DISCONNECTED)) {
                registered++;
            }
        }
        assertEquals(1, registered);

        battery(45, BatteryManager.BATTERY_STATUS_CHARGING);
        power(Intent.ACTION_POWER_CONNECTED);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(50));
        battery(80, BatteryManager.BATTERY_STATUS_FULL);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(15));
        battery(80, BatteryManager.BATTERY_STATUS_FULL);
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        power(Intent.ACTION_POWER_DISCONNECTED);

        assertEquals(0.45f, SharedPrefsUtils.getFloatPreference(app, SharedPrefsUtils.CHARGE_START, -1f), 0.001f);
        assertEquals(0.80f, SharedPrefsUtils.getFloatPreference(app, SharedPrefsUtils.CHARGE_END, -1f), 0.001f);
        // smart charge is off by default: no PowerActivity
        assertNull(shadowOf(app).getNextStartedActivity());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(100);
        assertNotNull(notification);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("charge_report", tap.getAction());
        assertEquals(ChargeReceiver.class.getName(), tap.getComponent().getClassName());

        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeProtectActivity.class.getName(), report.getComponent().getClassName());

        ChargeProtectActivity activity = Robolectric.buildActivity(ChargeProtectActivity.class, report).setup().get();
        assertEquals("45%", text(activity, R.id.tv_charge_start));
        assertEquals("80%", text(activity, R.id.tv_charge_end));
        assertEquals("+35%", text(activity, R.id.tv_charge_added));
        assertEquals("1 h 5 min", text(activity, R.id.tv_charge_duration));
        assertEquals("first full report", "0 h 50 min", text(activity, R.id.tv_charge_full_time));
    }

    @Test
    public void smartChargeOpensPowerActivityOnConnect() {
        assertFalse(ChargeOff.isOpenSmartCharge(app));
        ChargeOff.openSmartCharge(app);
        assertTrue(ChargeOff.isOpenSmartCharge(app));

        battery(60, BatteryManager.BATTERY_STATUS_CHARGING);
        power(Intent.ACTION_POWER_CONNECTED);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PowerActivity.class.getName(), started.getComponent().getClassName());
        assertNull("one plug-in opens it once", shadowOf(app).getNextStartedActivity());

        ActivityController<PowerActivity> controller = Robolectric.buildActivity(PowerActivity.class, started).setup();
        assertEquals("60%", text(controller.get(), R.id.tv_power_level));
        assertEquals(app.getString(R.string.smart_charge_charging), text(controller.get(), R.id.tv_power_state));
        // it follows the battery while open
        battery(100, BatteryManager.BATTERY_STATUS_FULL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100%", text(controller.get(), R.id.tv_power_level));
        assertEquals(app.getString(R.string.smart_charge_full), text(controller.get(), R.id.tv_power_state));
    }

    @Test
    public void disconnectWithoutRecordedChargeOrWithReportOffPostsNothing() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // no connect seen since install
        power(Intent.ACTION_POWER_DISCONNECTED);
        assertNull(shadowOf(nm).getNotification(100));

        // charge report turned off: nothing recorded on connect
        SharedPrefsUtils.setBooleanPreference(app, SharedPrefsUtils.CHARGE_OFF, false);
        assertFalse(ChargeOff.isOpenChargeReport(app));
        power(Intent.ACTION_POWER_CONNECTED);
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        power(Intent.ACTION_POWER_DISCONNECTED);
        assertEquals(-1L, SharedPrefsUtils.getLongPreference(app, SharedPrefsUtils.CHARGE_START_TIME, -1L));
        assertNull(shadowOf(nm).getNotification(100));

        ChargeOff.openChargeReport(app);
        assertTrue(ChargeOff.isOpenChargeReport(app));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
