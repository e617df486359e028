/*
 * Lists the user's whitelisted problems, which it reads from MonitorShieldService. The activity
 * binds to the service in onCreate, and the list is built only in onServiceConnected, once
 * shieldService is set. Tapping an entry opens a confirmation dialog whose message depends on
 * whether the entry is an app or another problem. Accepting removes the entry through the adapter,
 * which also receives the service, and switches to the empty view when nothing is left. onStop
 * unbinds the service.
 */
package com.cyleto.security.security.activities;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyleto.security.R;
import com.cyleto.security.security.adapter.IgnoredAppAdapter;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.cyleto.security.security.callback.Problem;
import com.cyleto.security.security.service.MonitorShieldService;
import com.cyleto.security.security.util.PackageUtil;
import com.cyleto.security.security.whitelist.AppProblem;
import com.cyleto.security.security.whitelist.BaseProblem;
import com.cyleto.security.security.whitelist.UserWhitelist;

import java.util.ArrayList;
import java.util.List;

/**
 * 已信任列表界面
 */

public class IgnoredListActivity extends BaseToolbarActivity{
    @BindView(R.id.rv_ignored_apps)
    RecyclerView rvIgnoredApps;
    @BindView(R.id.ll_null)
    LinearLayout llNull;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.right_button)
    ImageButton rightButton;
    @BindView(R.id.lift_button)
    ImageButton liftButton;
    /**
     * True from onServiceConnected until onServiceDisconnected or onStop; it keeps unbindService
     * from being called twice.
     */
    private boolean bound;
    /**
     * Null until the connection callback runs and again after a disconnect.
     */
    private MonitorShieldService shieldService;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ignored_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initToolbar();
        // BIND_AUTO_CREATE starts the service if needed; the list appears only after the
        // connection callback.
        bindService(new Intent(this, MonitorShieldService.class), serviceConnection, BIND_AUTO_CREATE);
    }
    private void initToolbar() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.main_bg_blue_color));
        toolbarTitle.setBackground(null);
        toolbarTitle.setText(getResources().getString(R.string.trusted_list));
        rightButton.setImageResource(R.drawable.return_btn_write);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Needs a non-null shieldService; its only caller is onServiceConnected. The whitelist's
     * problems are copied into a new list, and the adapter and the empty-state checks both use
     * that list.
     */
    private void loadIgnoredApps() {
        LinearLayout emptyView = findViewById(R.id.ll_null);
        RecyclerView recyclerView = findViewById(R.id.rv_ignored_apps);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        UserWhitelist whitelist = shieldService.getWhitelist();
        List<Problem> items = new ArrayList<>();
        items.addAll(whitelist.getProblems());
        // With no entries, the list is made invisible and the empty view is shown instead.
        if(items.size() == 0){
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            final IgnoredAppAdapter adapter = new IgnoredAppAdapter(this, items, shieldService);
            recyclerView.setAdapter(adapter);
            adapter.setClickListener(new IgnoredAppAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    Problem problem = items.get(position);
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(IgnoredListActivity.this,R.style.MyAlertDialogStyle);
                    builder.setTitle(getString(R.string.warning))
                            .setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    adapter.removeItem(position);
                                    // The empty-state check reads items, the list that was given
                                    // to the adapter, right after the removal.
                                    if(items.size() == 0){
                                        recyclerView.setVisibility(View.INVISIBLE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }).setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { }
                    });
                    // App entries show the message followed by the app name looked up from the
                    // package. Every other problem is cast to BaseProblem, and its title is shown.
                    if (problem.getType() == Problem.ProblemType.AppProblem) {
                        String packageName = ((AppProblem) problem).getPackageName();
                        String appName = PackageUtil.getAppName(IgnoredListActivity.this, packageName);
                        builder.setMessage(getString(R.string.remove_ignored_app_message) + " " + appName);
                    } else {
                        BaseProblem problem2 = (BaseProblem) problem;
                        String title = problem2.getTitle(IgnoredListActivity.this);
                        builder.setMessage(title);
                    }
                    builder.show();
                }
            });
        }
    }
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bound = true;
            shieldService = ((MonitorShieldService.ShieldBinder) iBinder).getService();
            loadIgnoredApps();
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bound = false;
            shieldService = null;
        }};
    @Override
    protected void onStop() {
        super.onStop();
        if(bound && shieldService != null){
            // bound is cleared before unbinding, so a later onStop skips the call.
            bound = false;
            unbindService(serviceConnection);
        }
    }
}
