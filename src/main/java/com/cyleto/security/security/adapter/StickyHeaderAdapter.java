/*
 * Shows scan problems in a RecyclerView with two sticky-header sections: app problems in section 0
 * and system problems in section 1. ProblemFilter splits the input list into the two sections
 * once, in the constructor. App rows get their name and icon from the installed package, while
 * system rows ask the problem for its summary and icon. Tapping a row hands its problem to the
 * ProblemClickListener, and removeThreat drops a problem from its section and notifies the list of
 * the removed row.
 */
package com.cyleto.security.security.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.security.callback.Problem;
import com.cyleto.security.security.callback.ProblemClickListener;
import com.cyleto.security.security.util.PackageUtil;
import com.cyleto.security.security.util.ProblemFilter;
import com.cyleto.security.security.whitelist.AppProblem;
import com.cyleto.security.security.whitelist.BaseProblem;

import java.util.ArrayList;

public class StickyHeaderAdapter extends org.zakariya.stickyheaders.SectioningAdapter {
    Context context;
    ArrayList<Problem> appThreats;
    ArrayList<Problem> systemThreats;
    ArrayList<Problem> allThreats;
    private ProblemClickListener listener = null;

    /**
     * Holds the wrapper for the last app row bound; each bind replaces it, so it is not tied to
     * any one visible row.
     */
    ProblemWrapper currentItem;

    public StickyHeaderAdapter(Context context, ArrayList<Problem> list) {
        this.context = context;
        this.allThreats = list;
        this.appThreats = new ArrayList<>();
        // Each section gets its own new list, so removeThreat leaves the list passed in unchanged.
        ProblemFilter.filterAppProblems(list, appThreats);
        this.systemThreats = new ArrayList<>();
        ProblemFilter.filterSystemProblems(list, systemThreats);
    }

    public void setListener(ProblemClickListener problemClickListener) {
        this.listener = problemClickListener;
    }

    @Override
    public int getNumberOfSections() {
        // There are two sections even when one is empty, and each still gets a header because
        // doesSectionHaveHeader returns true.
        return 2;
    }

    @Override
    public int getNumberOfItemsInSection(int i) {
        // Any section index other than 0 or 1 has no items.
        int size = 0;
        switch (i) {
            case 0:
                size = appThreats.size();
                break;
            case 1:
                size = systemThreats.size();
                break;
            default:
                break;
        }
        return size;
    }

    @Override
    public boolean doesSectionHaveHeader(int numberOfSections) {
        return true;
    }

    @Override
    public org.zakariya.stickyheaders.SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int sectionIndex) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_header, parent, false));
    }

    @Override
    public org.zakariya.stickyheaders.SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int sectionIndex) {
        // sectionIndex does not choose the layout; both sections use item_scan_result.
        return createItemHolder(parent, sectionIndex);
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int sectionIndex) {

        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_scan_result, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(org.zakariya.stickyheaders.SectioningAdapter.HeaderViewHolder c, int sectionIndex, int itemIndex) {
        HeaderViewHolder header = (HeaderViewHolder) c;
        switch (sectionIndex) {
            case 0:
                header.title.setText(context.getString(R.string.application));
                break;
            case 1:
                header.title.setText(context.getString(R.string.system));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBindItemViewHolder(final org.zakariya.stickyheaders.SectioningAdapter.ItemViewHolder holder, int sectionIndex, int itemIndex, final int itemType) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        switch (sectionIndex) {
            case 0:
                currentItem = new ProblemWrapper(appThreats.get(itemIndex));
                // asScanResult throws ClassCastException if this section holds anything that is
                // not an AppProblem, and nothing here catches it.
                final AppProblem appProblem = currentItem.asScanResult();
                itemHolder.nameText.setText(PackageUtil.getAppName(context.getApplicationContext(), appProblem.getPackageName()));
                itemHolder.icon.setImageDrawable(PackageUtil.getAppIconByPackage(appProblem.getPackageName(), context.getApplicationContext()));
                // In this section both risk levels use the same colour, and only the text differs.
                if (appProblem.isHighRisk()) {
                    itemHolder.detailText.setTextColor(ContextCompat.getColor(context, R.color.info_bottom_text_bg));
                    itemHolder.detailText.setText(R.string.high_risk);
                } else {
                    itemHolder.detailText.setTextColor(ContextCompat.getColor(context, R.color.info_bottom_text_bg));
                    itemHolder.detailText.setText(R.string.medium_risk);
                }

                // The listener captures the problem bound now, so after each bind a recycled row
                // reports its current problem.
                itemHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClick(appProblem, itemHolder.icon, context);
                        }
                    }
                });
                break;
            case 1:
                // System rows are read as BaseProblem, and their text and icon come from the
                // problem itself rather than from a package.
                final BaseProblem threat = new ProblemWrapper(systemThreats.get(itemIndex)).asThreat();
                itemHolder.nameText.setText(threat.getSummary(context));
                itemHolder.icon.setImageDrawable(threat.getIcon(context));
                // Unlike section 0, the text colour here follows the risk level.
                if (threat.isHighRisk()) {
                    itemHolder.detailText.setTextColor(ContextCompat.getColor(context, R.color.HighRiskColor));
                    itemHolder.detailText.setText(R.string.high_risk);
                } else {
                    itemHolder.detailText.setTextColor(ContextCompat.getColor(context, R.color.MediumRiskColor));
                    itemHolder.detailText.setText(R.string.medium_risk);
                }
                itemHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onClick(threat, itemHolder.icon, context);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    public class HeaderViewHolder extends org.zakariya.stickyheaders.SectioningAdapter.HeaderViewHolder {
        TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_header);

        }
    }

    public class ItemViewHolder extends org.zakariya.stickyheaders.SectioningAdapter.ItemViewHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView detailText;
        public LinearLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_item_icon_app);
            nameText = itemView.findViewById(R.id.tv_item_result_title);
            detailText = itemView.findViewById(R.id.tv_item_result_detail);
            container = itemView.findViewById(R.id.rl_item_view);
        }
    }

    public void removeThreat(Problem problem) {
        // The problem's type decides which section it leaves, and a problem of any other type
        // changes nothing.
        if (problem.getType() == Problem.ProblemType.AppProblem) {
            // The index is read before removal because notifySectionItemRemoved needs the row's
            // old position within the section.
            int idx = appThreats.indexOf(problem);
            appThreats.remove(problem);
            notifySectionItemRemoved(0, idx);
        }
        if (problem.getType() == Problem.ProblemType.SystemProblem) {
            // The same read-then-remove order applies to section 1.
            int idx = systemThreats.indexOf(problem);
            systemThreats.remove(problem);
            notifySectionItemRemoved(1, idx);
        }

    }
}
