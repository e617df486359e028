/*
 * Shows the threats held in the monitor service's menace cache as a sticky-header list and lets
 * the user resolve them one by one. Each onResume binds to MonitorShieldService, and once it is
 * connected startScan runs a ShieldStatsCollector and builds the list from a copy of the cache
 * items. Tapping a row stores the problem and opens the detail fragment under tag
 * "PROBLEM_DETAIL". performAction then applies the chosen action to the whitelist, cache or
 * ignored list, removes the row, refreshes the count and finishes when the cache is empty. The
 * service field is null until connection, and the list code dereferences it.
 */
package com.cyleto.security.security.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyleto.security.R;
import com.cyleto.security.security.adapter.StickyHeaderAdapter;
import com.cyleto.security.security.base.BaseToolbarActivity;
import com.cyleto.security.security.callback.Problem;
import com.cyleto.security.security.callback.ProblemClickListener;
import com.cyleto.security.security.fragment.AppDetailFragment;
import com.cyleto.security.security.monitor.ShieldStatsCollector;
import com.cyleto.security.security.service.MonitorShieldService;
import com.cyleto.security.security.whitelist.AppEntry;
import com.cyleto.security.security.whitelist.AppProblem;
import com.cyleto.security.security.whitelist.MenaceCache;
import com.cyleto.security.security.whitelist.UserWhitelist;

import java.util.ArrayList;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class AppProblemActivity extends BaseToolbarActivity {

    /**
     * Set by the row click listener just before the detail fragment is shown, so the fragment can
     * read it through getSelectedProblem.
     */
    private Problem selectedProblem;
    @BindView(R.id.tv_skip_all)
    TextView tvSkipAll;
    @BindView(R.id.framelayout_skip_all)
    FrameLayout framelayoutSkipAll;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.left_button)
    ImageButton liftButton;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.right_button)
    ImageButton rightButton;
    /**
     * True only between onServiceConnected and onServiceDisconnected; onDestroy checks it so that
     * unbindService is not called for a connection that was never made.
     */
    private boolean serviceBound;
    /**
     * Null until the binder arrives; setupList and the delayed action in performAction both call
     * it without a null check, so they depend on the service still being bound.
     */
    private MonitorShieldService monitorService;
    @BindView(R.id.rv_scan_result)
    RecyclerView rvScanResult;
    @BindView(R.id.tv_num_of_issues)
    TextView tvNumOfIssues;

    /**
     * Created in setupList from a copy of the cache items, so removing an item from the cache does
     * not change the rows; performAction therefore calls removeThreat on it separately.
     */
    StickyHeaderAdapter adapter;

    /**
     * On connection the service is taken from the ShieldBinder and the scan and list setup start;
     * nothing list-related runs before this callback.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            serviceBound = true;
            monitorService = ((MonitorShieldService.ShieldBinder) service).getService();

            startScan();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            serviceBound = false;
            monitorService = null;
        }
    };

    public Problem getSelectedProblem() {
        return selectedProblem;
    }

    public MonitorShieldService getMonitorService() {
        return monitorService;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setupToolbar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_problem;
    }

    /**
     * The right button closes this screen, and the left button opens IgnoredListActivity.
     */
    private void setupToolbar() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.main_bg_blue_color));
        rightButton.setImageResource(R.drawable.return_btn_write);
        toolbarTitle.setBackground(null);
        toolbarTitle.setText(getString(R.string.risk));
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppProblemActivity.this.finish();
            }
        });
        liftButton.setImageResource(R.drawable.return_btn_list);
        liftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppProblemActivity.this, IgnoredListActivity.class));
            }
        });
    }

    private void setupList() {
        // The label is the found text, the current cache size and the issues text, joined by
        // spaces.
        String scanCount = getResources().getString(R.string.found) + " " + monitorService.getMenaceCache().size() +" "+getResources().getString(R.string.issues);
        SpannableStringBuilder builder = new SpannableStringBuilder(scanCount);
        // Bold and colour are applied to the fixed character indices 6 and 7 (end exclusive), not
        // to a range found in the text; setSpan throws if the label is shorter than 8 characters.
        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),6, 8,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.scan_application_num_color)), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNumOfIssues.setText(builder);
        // new ArrayList copies the cache's item set, giving the adapter its own list that can be
        // edited row by row.
        adapter = new StickyHeaderAdapter(AppProblemActivity.this, new ArrayList<Problem>(monitorService.getMenaceCache().getItems()));
        rvScanResult.setAdapter(adapter);
        rvScanResult.setLayoutManager(new StickyHeaderLayoutManager());
        adapter.setListener(new ProblemClickListener() {
            @Override
            public void onClick(Problem problem, ImageView icon, Context context) {
                selectedProblem = problem;
                showFragment("PROBLEM_DETAIL");
            }
        });
        framelayoutSkipAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppProblemActivity.this.finish();
            }
        });
    }

    /**
     * Runs the action 300 ms later on the Handler of the calling thread, which must have a Looper.
     * Codes 1 and 3 cast the problem to AppProblem and throw ClassCastException for any other
     * type. Any other code changes no data but still refreshes the label and closes the screen if
     * the cache is empty.
     */
    public void performAction(final Problem problem, final int action) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MenaceCache menaceCache = monitorService.getMenaceCache();
                // 1 and 2 put the problem on the whitelist, 3 drops an app entry, 4 only clears it from the cache
                switch (action) {
                    case 1: {
                        // Apart from this cast, code 1 does the same as code 2: whitelist the
                        // problem, save it, drop it from the cache, save, then drop the row.
                        AppProblem appProblem = (AppProblem) problem;
                        UserWhitelist whitelist = monitorService.getWhitelist();
                        whitelist.addItem(appProblem);
                        whitelist.save();
                        menaceCache.removeItem(appProblem);
                        menaceCache.save();
                        adapter.removeThreat(problem);
                        break;
                    }
                    case 2: {
                        UserWhitelist whitelist = monitorService.getWhitelist();
                        whitelist.addItem(problem);
                        whitelist.save();
                        MenaceCache menaceCache2 = monitorService.getMenaceCache();
                        menaceCache2.removeItem(problem);
                        menaceCache2.save();
                        adapter.removeThreat(problem);
                        break;
                    }
                    case 3: {
                        AppProblem appProblem = (AppProblem) problem;
                        menaceCache.removeItem(appProblem);
                        menaceCache.save();
                        // A new AppEntry holding only the package name is built to remove the
                        // matching entry from the service's ignored list.
                        AppEntry entry = new AppEntry();
                        entry.setPackageName(appProblem.getPackageName());
                        monitorService.getIgnoredList().remove(entry);
                        adapter.removeThreat(problem);
                        break;
                    }
                    case 4: {
                        menaceCache.removeItem(problem);
                        menaceCache.save();
                        adapter.removeThreat(problem);
                        break;
                    }
                }
                // The count is read again after the removal, so "found 3" becomes "found 2"; the
                // span indices are the same fixed range used in setupList.
                String scanCount = getResources().getString(R.string.found) + " " + monitorService.getMenaceCache().size() +" "+getResources().getString(R.string.issues);
                SpannableStringBuilder builder = new SpannableStringBuilder(scanCount);
                builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),6, 8,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.scan_application_num_color)), 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                tvNumOfIssues.setText(builder);

                // After the last threat is resolved and the cache size reaches 0, the screen
                // closes on its own.
                if (monitorService.getMenaceCache().size() == 0)
                   AppProblemActivity.this.finish();
            }
        }, 300);
    }

    private void startScan() {
        // Every listener callback is empty, so the collector's results never reach this screen;
        // the list is built from the cache right after start returns.
        ShieldStatsCollector statsCollector = new ShieldStatsCollector(monitorService, new ShieldStatsCollector.StatsListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onRiskCounted(int risks) {
            }

            @Override
            public void onProblemCounted(int problems) {
            }

            @Override
            public void onCacheKbCounted(int cacheKb) {
            }

            @Override
            public void onCacheMbCounted(int cacheMb) {
            }
        });
        statsCollector.start();
        setupList();
    }

    /**
     * Returns null without any transaction when a fragment with this tag is already visible.
     * Otherwise it replaces the container with the detail fragment, adds it to the back stack
     * under the tag, and commits with state loss allowed so the call does not throw after the
     * state has been saved.
     */
    public Fragment showFragment(String tag) {

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null || !fragment.isVisible()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            fragment = getDetailFragment();
            transaction.replace(R.id.container_fragment, fragment, tag);
            transaction.addToBackStack(tag);
            transaction.commitAllowingStateLoss();
        } else {
            fragment = null;
        }

        return fragment;
    }

    /**
     * Reuses the fragment already registered under "PROBLEM_DETAIL" when there is one, and
     * otherwise creates a new one.
     */
    public AppDetailFragment getDetailFragment() {
        AppDetailFragment fragment = (AppDetailFragment)
                getSupportFragmentManager().findFragmentByTag("PROBLEM_DETAIL");

        if (fragment == null) {
            fragment = new AppDetailFragment();
        }

        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = new Intent(this, MonitorShieldService.class);
        // Binding on every resume means each new connection calls startScan again, which rebuilds
        // the adapter from the current cache.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unbinds only when a connection was made, and clears the flag first so the unbind is not
        // repeated.
        if (serviceBound && monitorService != null) {
            serviceBound = false;
            unbindService(serviceConnection);
        }
    }

}
