package com.cyleto.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyleto.notification.service.HiddenListNotificationService;
import com.cyleto.notification.service.NotificationCleanerService;
import com.cyleto.security.boost.OneKeyWidgetCleanerActivity;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.trafficstat.recevier.NotificReceiver;
import com.example.trafficlib.usage.listener.LimitCallback;
import com.example.trafficlib.usage.service.DataTrafficMonitor;
import com.example.trafficlib.usage.service.TrafficService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * The program's start: AppContext.onCreate (run by Robolectric before each test) adds the shortcut,
 * counts the start, starts the background services and hooks the traffic limit notification.
 */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    public void startRunsWhole() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.getInstance());

        Intent shortcut = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction())) {
                shortcut = sent;
            }
        }
        assertNotNull(shortcut);
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(OneKeyWidgetCleanerActivity.class.getName(), target.getComponent().getClassName());
        assertTrue(SettingsPrefs.isOneKeyWidgetAdded(app));
        assertTrue(app.getSharedPreferences("private_app_rater", Context.MODE_PRIVATE)
                .getInt("times_open_app_rater", 0) >= 1);

        Set<String> started = new HashSet<>();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(TrafficService.class.getName()));
        assertTrue(started.toString(), started.contains(NotificationCleanerService.class.getName()));
        assertTrue(started.toString(), started.contains(HiddenListNotificationService.class.getName()));
    }

    @Test
    public void limitCallbackPostsNotification200AtMostHourly() throws Exception {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        Field field = DataTrafficMonitor.class.getDeclaredField("limitListener");
        field.setAccessible(true);
        LimitCallback callback = (LimitCallback) field.get(DataTrafficMonitor.getInstance(app));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Alert setting off: every limit call posts.
        callback.onLimitReached();
        Notification posted = shadowOf(manager).getNotification(200);
        assertNotNull(posted);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificReceiver.class.getName(), tap.getComponent().getClassName());
        assertEquals("notification_clicked", tap.getAction());

        // Alert setting on: no stored time counts as just shown; then at most once an hour.
        manager.cancelAll();
        SettingsPrefs.putBooleanPref(app, "NOTIFICATION_TRAFFIC", true);
        callback.onLimitReached();
        assertNull(shadowOf(manager).getNotification(200));
        SettingsPrefs.putLongPref(app, "NOTIFICATION_ONEDAY", System.currentTimeMillis() - 2 * 3600 * 1000L);
        callback.onLimitReached();
        assertNotNull(shadowOf(manager).getNotification(200));
        manager.cancelAll();
        callback.onLimitReached();
        assertNull(shadowOf(manager).getNotification(200));
    }
}
