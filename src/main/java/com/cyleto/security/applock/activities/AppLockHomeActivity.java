package com.cyleto.security.applock.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyleto.security.R;
import com.cyleto.security.applock.adapter.AppLockAdapter;
import com.cyleto.security.applock.db.LockableApp;
import com.cyleto.security.applock.db.LockedAppStore;
import com.cyleto.security.applock.manager.AppHelper;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.cyleto.security.security.util.AppLockPrefs;

import java.util.List;

/**
 * The app lock home: the launchable apps in two sections, each with a toggle that adds the app to
 * or removes it from the locked apps. Without a password the create-password screen opens first.
 */
public class AppLockHomeActivity extends BaseToolbarActivity implements AppLockAdapter.OnToggleListener {

    ImageButton rightButton;
    TextView toolbarTitle;
    RelativeLayout toolbar;
    ImageButton liftButton;
    RecyclerView rv_app_lock;
    TextView title;

    private List<LockableApp> apps;
    private AppLockAdapter adapter;
    private LockedAppStore lockedAppStore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_lock_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        lockedAppStore = new LockedAppStore(this);
        apps = AppHelper.getLaunchableApps(this);
        rv_app_lock.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppLockAdapter(this, apps);
        adapter.setOnToggleListener(this);
        rv_app_lock.setAdapter(adapter);

        if (AppLockPrefs.getInstance(this).getPassword() == null) {
            startActivity(new Intent(this, AppLockCreatePasswordActivity.class));
        }
    }

    private void setupToolbar() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.main_bg_blue_color));
        toolbarTitle.setText(getString(R.string.applock_title));
        rightButton.setImageResource(R.drawable.return_btn_write);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        liftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppLockHomeActivity.this, AppLockEditPasswordActivity.class));
            }
        });
    }

    /**
     * The adapter sets the toggle back before calling, so checked means the app is locked now and
     * the tap unlocks it.
     */
    @Override
    public void onToggle(ToggleButton lockButton, int applicationIndex, int sectionIndex, int adapterPosition) {
        LockableApp app = apps.get(applicationIndex);
        if (lockButton.isChecked()) {
            lockedAppStore.removeApp(app);
        } else {
            lockedAppStore.addApp(app);
        }
        adapter.notifySectionItemChanged(sectionIndex, adapterPosition);
    }
}
