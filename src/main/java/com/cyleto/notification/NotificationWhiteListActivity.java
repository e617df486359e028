/*
 * A screen where the user chooses which launcher apps have their notifications hidden, plus a
 * global hide-all switch. onCreate restores the switch from HiddenListPrefs and loads AppFilter.
 * It then builds one AppInfo per launcher activity, marking the ones already in the filter as
 * hidden, and hands that same list to AppLockAdapter. A row toggle flips the entry's hidden flag,
 * adds it to or removes it from the filter, and makes the adapter re-sort its section. The switch
 * stores its value and sends one of two broadcasts.
 */
package com.cyleto.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.kyleduo.switchbutton.SwitchButton;
import com.cyleto.notification.adapter.AppLockAdapter;
import com.cyleto.notification.model.AppFilter;
import com.cyleto.notification.model.AppInfo;
import com.cyleto.notification.util.HiddenListPrefs;
import com.cyleto.notificationdemo.R;
import com.cyleto.security.security.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationWhiteListActivity extends Activity
{
    RecyclerView appList;
    private AppLockAdapter adapter;
    private List<AppInfo> apps;
    private AppFilter whiteListDatabase;
    private SwitchButton hideAllSwitch;
    /**
     * Read once when the switch is set up; later switch changes go straight to HiddenListPrefs and
     * leave this field unchanged.
     */
    private boolean hideAll;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_white_list);
        initHideAllSwitch();
        apps = new ArrayList<>();
        whiteListDatabase = AppFilter.getInstance(NotificationWhiteListActivity.this);
        // Must run before loadInstalledApps(), which asks the filter whether each package is
        // already in it.
        whiteListDatabase.load();
        apps.addAll(loadInstalledApps());
        initAppList();
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                NotificationWhiteListActivity.this.finish();
            }
        });
    }

    private void initHideAllSwitch()
    {
        hideAllSwitch = findViewById(R.id.hide_all_switch);
        hideAll = HiddenListPrefs.isHideAll(this);
        if (hideAll)
        {
            hideAllSwitch.setCheckedImmediately(true);
        } else
        {
            hideAllSwitch.setCheckedImmediately(false);
        }
        // The listener is attached only after the saved state is applied, so restoring the value
        // sends no broadcast.
        hideAllSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                HiddenListPrefs.setHideAll(NotificationWhiteListActivity.this, isChecked);
                // Turning the switch off sends the HIDEALL action. Turning it on sends the same
                // NLSCONTROL action the controller uses, but without the notificationsize extra.
                if (!isChecked)
                {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction("com.cyleto.notificationdemo.HIDEALL");
                    sendBroadcast(sendIntent);
                } else
                {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction("com.cyleto.notificationorganizer.NLSCONTROL");
                    sendBroadcast(sendIntent);
                }
            }
        });
    }

    private void initAppList()
    {
        appList = findViewById(R.id.rv_app_lock);
        appList.setLayoutManager(new SafeLinearLayoutManager(this));
        appList.setHasFixedSize(true);
        // The adapter keeps this same list object, so the hidden flags changed below are what it
        // sees when it rebuilds.
        adapter = new AppLockAdapter(this, apps);
        appList.setAdapter(adapter);
        adapter.setLockToggleListener(new AppLockAdapter.OnLockToggleListener() {
            @Override
            public void onLockToggled(ToggleButton button, int position, int section, final int posInSection)
            {
                // The adapter flips a clicked ToggleButton back before calling here, so
                // isChecked() is the state before the click. Example: a hidden app shows checked;
                // tapping it arrives here checked, so the app is unhidden and removed from the
                // filter.
                if (button.isChecked())
                {
                    // position is apps.indexOf() of the tapped entry, not its place in the sorted
                    // section; an entry missing from apps would give -1 and get() would throw.
                    apps.get(position).setHidden(false);
                    whiteListDatabase.remove(apps.get(position));
                } else
                {
                    apps.get(position).setHidden(true);
                    whiteListDatabase.add(apps.get(position));
                }
                // Re-sorts the adapter's section from apps and refreshes every row, so the toggle
                // and hidden message redraw from the new flags.
                adapter.notifyAllSectionsDataSetChanged();
            }
        });
    }

    /**
     * 获取设备上已经安装的应用程序
     */
    private List<AppInfo> loadInstalledApps()
    {
        List<AppInfo> results = new ArrayList<>();
        PackageManager pm = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only activities in the launcher category are returned, and a package with several of
        // them yields one AppInfo per activity.
        List<ResolveInfo> mApps = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo nImg : mApps)
        {
            String packageName = nImg.activityInfo.packageName;
            AppInfo info = new AppInfo(PackageUtil.getAppName(this, packageName), packageName, false);
            // Each entry starts as not hidden and is flagged only if its package is already in the
            // filter.
            if (whiteListDatabase.contains(info.getPackageName()))
            {
                info.setHidden(true);
            }
            results.add(info);
        }
        return results;
    }

    /**
     * A LinearLayoutManager whose only change is in adjacent prefetch collection.
     */
    class SafeLinearLayoutManager extends LinearLayoutManager
    {
        public SafeLinearLayoutManager(Context context)
        {
            super(context);
        }

        @Override
        public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
                                                     LayoutPrefetchRegistry layoutPrefetchRegistry)
        {
            // Any exception thrown while collecting prefetch positions is printed and dropped, so
            // layout carries on without that prefetch pass.
            try
            {
                super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
