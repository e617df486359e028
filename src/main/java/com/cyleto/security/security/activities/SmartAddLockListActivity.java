package com.cyleto.security.security.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ListView;

import com.cyleto.security.R;
import com.cyleto.security.security.adapter.AppListAdapter;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.cyleto.security.security.util.RunningAppUtil;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.security.whitelist.AppRecord;
import com.cyleto.security.security.whitelist.DisplayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the launchable apps with a checkbox each; checking one adds it to the boost keep list
 * (extra "List" 0) or to the power list (1), unchecking removes it. Apps already on the list come
 * checked.
 */
public class SmartAddLockListActivity extends BaseToolbarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.smart_add_lock_list_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mode = getIntent().getIntExtra("List", 0);
        List<AppRecord> list = mode == 0 ? SettingsPrefs.getLockList(this) : SettingsPrefs.getPowerList(this);

        PackageManager pm = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<DisplayItem> items = new ArrayList<>();
        List<String> added = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(mainIntent, 0)) {
            String packageName = info.activityInfo.packageName;
            if (packageName.equals(getPackageName()) || added.contains(packageName)) {
                continue;
            }
            added.add(packageName);
            DisplayItem item = new DisplayItem();
            item.title = info.loadLabel(pm).toString();
            item.detail = packageName;
            item.icon = info.loadIcon(pm);
            item.highlighted = RunningAppUtil.isAppInList(packageName, list);
            items.add(item);
        }
        ((ListView) findViewById(R.id.lv_app_list)).setAdapter(new AppListAdapter(this, items, mode));
    }
}
