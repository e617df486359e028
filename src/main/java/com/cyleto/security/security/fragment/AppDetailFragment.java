package com.cyleto.security.security.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.cyleto.security.R;
import com.cyleto.security.security.activities.AppProblemActivity;
import com.cyleto.security.security.activities.PrograssActivity;
import com.cyleto.security.security.adapter.WarningAdapter;
import com.cyleto.security.security.callback.Problem;
import com.cyleto.security.security.util.PackageUtil;
import com.cyleto.security.security.whitelist.AppProblem;
import com.cyleto.security.security.whitelist.BaseProblem;

/**
 * Detail of one problem, shown by the threat list (AppProblemActivity) and by the full scan's
 * application list (PrograssActivity). An app can be trusted (action 1) or uninstalled (3); a
 * setting can be ignored, i.e. trusted (2), or opened to be fixed (4). The host carries the action
 * out.
 */
public class AppDetailFragment extends Fragment {
    ImageButton rightButton;
    TextView toolbarTitle;
    RelativeLayout toolbar;
    ImageView ivIconApp;
    TextView tvAppName;
    Button btTrustApp;
    Button btUninstallApp;
    LinearLayout llLayoutForApp;
    Button btIgnoreSetting;
    Button btOpenSetting;
    LinearLayout llLayoutForSystem;
    RecyclerView rvWarningProblem;
    ImageButton liftButton;
    LottieAnimationView trustAn;
    ViewGroup adContainer;

    private Problem problem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof AppProblemActivity) {
            problem = ((AppProblemActivity) getActivity()).getSelectedProblem();
        } else {
            problem = ((PrograssActivity) getActivity()).getCurrentItem();
        }

        toolbar.setBackgroundColor(getResources().getColor(R.color.main_bg_blue_color));
        toolbarTitle.setBackground(null);
        rightButton.setImageResource(R.drawable.return_btn_write);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        if (problem.getType() == Problem.ProblemType.AppProblem) {
            final AppProblem appProblem = (AppProblem) problem;
            toolbarTitle.setText(getString(R.string.application));
            tvAppName.setText(PackageUtil.getAppName(getActivity(), appProblem.getPackageName()));
            ivIconApp.setImageDrawable(PackageUtil.getAppIconByPackage(appProblem.getPackageName(), getActivity()));
            llLayoutForApp.setVisibility(View.VISIBLE);
            llLayoutForSystem.setVisibility(View.GONE);
            btTrustApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performAction(1);
                }
            });
            btUninstallApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appProblem.getPackageName()));
                    startActivity(intent);
                    performAction(3);
                }
            });
        } else {
            final BaseProblem baseProblem = (BaseProblem) problem;
            toolbarTitle.setText(getString(R.string.system));
            tvAppName.setText(baseProblem.getSummary(getActivity()));
            ivIconApp.setImageDrawable(baseProblem.getIcon(getActivity()));
            llLayoutForApp.setVisibility(View.GONE);
            llLayoutForSystem.setVisibility(View.VISIBLE);
            btIgnoreSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performAction(2);
                }
            });
            btOpenSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseProblem.applyFix(getActivity());
                    performAction(4);
                }
            });
        }

        rvWarningProblem.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvWarningProblem.setAdapter(new WarningAdapter(getActivity(), problem));
    }

    /**
     * Leaves the detail and has the host carry the action out on the problem.
     */
    private void performAction(int action) {
        getActivity().getSupportFragmentManager().popBackStack();
        if (getActivity() instanceof AppProblemActivity) {
            ((AppProblemActivity) getActivity()).performAction(problem, action);
        } else {
            ((PrograssActivity) getActivity()).updateApplicationProblem(problem, action);
        }
    }
}
