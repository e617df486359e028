package com.cyleto.security.security.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import com.cyleto.security.R;
import com.cyleto.security.security.activities.PrograssActivity;
import com.cyleto.security.security.adapter.StickyHeaderAdapter;
import com.cyleto.security.security.callback.Problem;
import com.cyleto.security.security.callback.ProblemClickListener;
import com.cyleto.security.security.service.MonitorShieldService;
import com.cyleto.security.security.whitelist.AppEntry;
import com.cyleto.security.security.whitelist.MenaceCache;
import com.cyleto.security.security.whitelist.UserWhitelist;

import java.util.ArrayList;

/**
 * The full scan's "application" row: the problems the shield service found, apps and settings,
 * each opening its detail. updateProblem carries out what was chosen in the detail, as
 * AppProblemActivity.performAction does for the threat list; once no problem is left the row
 * goes and the screen closes.
 */
public class ApplicationFragment extends Fragment {

    private PrograssActivity activity;
    private StickyHeaderAdapter adapter;
    private TextView tvNumOfIssues;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_application, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (PrograssActivity) getActivity();
        if (activity.getShieldService() == null) {
            activity.getSupportFragmentManager().popBackStack();
            return;
        }

        View view = getView();
        RelativeLayout toolbar = view.findViewById(R.id.toolbar);
        TextView toolbarTitle = view.findViewById(R.id.toolbar_title);
        ImageButton rightButton = view.findViewById(R.id.right_button);
        toolbar.setBackgroundColor(getResources().getColor(R.color.main_bg_blue_color));
        toolbarTitle.setBackground(null);
        toolbarTitle.setText(getString(R.string.application));
        rightButton.setImageResource(R.drawable.return_btn_write);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getSupportFragmentManager().popBackStack();
            }
        });

        tvNumOfIssues = view.findViewById(R.id.tv_num_of_issues);
        RecyclerView rvScanResult = view.findViewById(R.id.rv_scan_result);
        adapter = new StickyHeaderAdapter(activity, new ArrayList<Problem>(activity.getShieldService().getMenaceCache().getItems()));
        rvScanResult.setLayoutManager(new StickyHeaderLayoutManager());
        rvScanResult.setAdapter(adapter);
        adapter.setListener(new ProblemClickListener() {
            @Override
            public void onClick(Problem problem, ImageView icon, Context context) {
                activity.setCurrentItem(problem);
                activity.showFragmentByTag("PROBLEM_DETAIL");
            }
        });
        showCount();
    }

    private void showCount() {
        tvNumOfIssues.setText(getString(R.string.found) + " " + activity.getShieldService().getMenaceCache().size() + " " + getString(R.string.issues));
    }

    /**
     * 1 and 2 trust the problem, 3 (an app being uninstalled) drops it from the ignored apps, 4
     * only drops it: in each case it leaves the cache and the list.
     */
    public void updateProblem(Problem problem, int action) {
        MonitorShieldService service = activity.getShieldService();
        MenaceCache menaceCache = service.getMenaceCache();
        if (action == 1 || action == 2) {
            UserWhitelist whitelist = service.getWhitelist();
            whitelist.addItem(problem);
            whitelist.save();
        } else if (action == 3) {
            service.getIgnoredList().remove(new AppEntry(0, problem.getPackageName()));
        }
        menaceCache.removeItem(problem);
        menaceCache.save();
        adapter.removeThreat(problem);
        if (tvNumOfIssues != null && getView() != null) {
            showCount();
        }
        if (menaceCache.size() == 0) {
            activity.stopListUpdates();
            activity.getSupportFragmentManager().popBackStack();
        }
        activity.refreshResult();
    }
}
