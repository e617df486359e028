/*
 * Feeds a sticky-header list with two sections built from one list of lockable apps. Section 0
 * holds the apps AppHelper reports as whitelisted, shown under the "recommend to lock" header, and
 * section 1 holds the rest; each is sorted by LockableApp's natural order. Rows show the label,
 * icon and lock state, and report taps to a listener with the app's position in the full list plus
 * its section and row. The section lists hold the same objects as allApps, so lock changes made
 * through notifySectionItemChanged are seen in both. splitApps must run again whenever allApps
 * changes.
 */
package com.cyleto.security.applock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyleto.security.R;
import com.cyleto.security.applock.db.LockableApp;
import com.cyleto.security.applock.manager.AppHelper;
import com.cyleto.security.security.util.PackageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLockAdapter extends org.zakariya.stickyheaders.SectioningAdapter {

    /**
     * The field is static, so one listener is shared by every adapter instance, and the latest
     * setOnToggleListener call on any instance wins.
     */
    private static OnToggleListener listener;
    private Context context;
    /**
     * This is the caller's list itself, not a copy; splitApps derives the two section lists from
     * it.
     */
    List<LockableApp> allApps;
    List<LockableApp> recommendApps = new ArrayList<>();
    List<LockableApp> otherApps = new ArrayList<>();

    public AppLockAdapter(Context context, List<LockableApp> items) {
        this.context = context;
        this.allApps = items;
        splitApps();
    }

    public void setOnToggleListener(OnToggleListener listener) {
        this.listener = listener;
    }

    public interface OnToggleListener {
        void onToggle(ToggleButton lockButton, int applicationIndex, int sectionIndex, int adapterPosition);
    }

    @Override
    public int getNumberOfSections() {
        return 2;
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // Any section index other than 0 or 1 reports zero items.
        int appCount = 0;
        switch (sectionIndex) {
            case 0:
                appCount = recommendApps.size();
                break;
            case 1:
                appCount = otherApps.size();
                break;
        }
        return appCount;
    }

    @Override
    public boolean doesSectionHaveHeader(int i) {
        return true;
    }

    @Override
    public org.zakariya.stickyheaders.SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup, int i) {
        // A fresh header is always inflated; no holder is reused here.
        HeaderHolder viewHolder = null;

        if (viewHolder == null) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_header, viewGroup, false);
            return new HeaderHolder(view);
        }

        return viewHolder;
    }

    @Override
    public org.zakariya.stickyheaders.SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    public AppItemHolder createItemHolder(ViewGroup parent, int viewType) {
        AppItemHolder viewHolder = null;

        if (viewHolder == null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_lock, parent, false);
            return new AppItemHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(org.zakariya.stickyheaders.SectioningAdapter.HeaderViewHolder holder, int sectionIndex, int headerIndex) {
        HeaderHolder header = (HeaderHolder) holder;
        switch (sectionIndex) {
            case 0:
                header.titleView.setText(context.getResources().getString(R.string.recommend_to_lock));
                break;
            case 1:
                header.titleView.setText(context.getResources().getString(R.string.other));
                break;
        }

    }

    @Override
    public void onBindItemViewHolder(org.zakariya.stickyheaders.SectioningAdapter.ItemViewHolder holder, int sectionIndex, int itemIndex, int itemType) {
        AppItemHolder viewHolder = (AppItemHolder) holder;
        switch (sectionIndex) {
            case 0:
                final LockableApp app = recommendApps.get(itemIndex);
                viewHolder.nameView.setText(app.getLabel());
                viewHolder.iconView.setImageDrawable(PackageUtil.getAppIconByPackage(app.getPackageName(), context));
                viewHolder.lockToggle.setChecked(app.isLocked());
                // Tapping the row reports without changing the toggle, leaving the listener to
                // decide what to do with the lock state.
                viewHolder.itemLayout.setOnClickListener((v) -> {
                    if (listener != null) {
                        // indexOf returns the first element in allApps equal to app, or -1 if
                        // there is none; itemIndex is the row within the section, not a position
                        // in allApps.
                        listener.onToggle(viewHolder.lockToggle, allApps.indexOf(app), sectionIndex, itemIndex);
                    }
                });
                viewHolder.lockToggle.setOnClickListener((v) -> {
                    // A ToggleButton flips its own checked state before its click listener runs.
                    // This flip undoes it, so the listener sees the same pre-click state as it
                    // does for a row tap.
                    if (viewHolder.lockToggle.isChecked()) {
                        viewHolder.lockToggle.setChecked(false);
                    } else {
                        viewHolder.lockToggle.setChecked(true);
                    }

                    if (listener != null) {
                        listener.onToggle(viewHolder.lockToggle, allApps.indexOf(app), sectionIndex, itemIndex);
                    }
                });
                // The divider is hidden under the last recommended row only; every other
                // recommended row shows it.
                if (itemIndex == recommendApps.size() -1) {
                    viewHolder.lineLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.lineLayout.setVisibility(View.VISIBLE);
                }

                break;
            case 1:
                // Same wiring as section 0, reading from otherApps instead.
                final LockableApp otherApp = otherApps.get(itemIndex);
                viewHolder.nameView.setText(otherApp.getLabel());
                viewHolder.iconView.setImageDrawable(PackageUtil.getAppIconByPackage(otherApp.getPackageName(), context));
                viewHolder.lockToggle.setChecked(otherApp.isLocked());
                viewHolder.itemLayout.setOnClickListener((v) -> {
                    if (listener != null) {
                        listener.onToggle(viewHolder.lockToggle, allApps.indexOf(otherApp), sectionIndex, itemIndex);
                    }
                });
                viewHolder.lockToggle.setOnClickListener((v) -> {
                    if (viewHolder.lockToggle.isChecked()) {
                        viewHolder.lockToggle.setChecked(false);
                    } else {
                        viewHolder.lockToggle.setChecked(true);
                    }

                    if (listener != null) {
                        listener.onToggle(viewHolder.lockToggle, allApps.indexOf(otherApp), sectionIndex, itemIndex);
                    }
                });
                break;
        }
    }

    public class AppItemHolder extends org.zakariya.stickyheaders.SectioningAdapter.ItemViewHolder {
        public TextView nameView;
        public ImageView iconView;
        public ToggleButton lockToggle;
        private View itemLayout;
        public FrameLayout lineLayout;

        public AppItemHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.la_item);
            nameView = view.findViewById(R.id.tv_application_name);
            iconView = view.findViewById(R.id.img_icon_app);
            lockToggle = view.findViewById(R.id.toggle_lock);
            lineLayout = view.findViewById(R.id.line_layout);
        }
    }

    public class HeaderHolder extends org.zakariya.stickyheaders.SectioningAdapter.HeaderViewHolder {
        TextView titleView;
        public HeaderHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_header);
        }
    }

    @Override
    public void notifyAllSectionsDataSetChanged() {
        // Rebuilds the sections before the base class redraws, so apps added to or removed from
        // allApps show up in the right section.
        splitApps();
        super.notifyAllSectionsDataSetChanged();
    }

    private void splitApps() {
        // Clearing first keeps repeated calls from duplicating entries.
        recommendApps.clear();
        otherApps.clear();
        for(LockableApp item : allApps) {
            // Every app lands in exactly one section, chosen by AppHelper.isWhitelisted on its
            // package name.
            if(AppHelper.isWhitelisted(item.getPackageName())) {
                recommendApps.add(item);
            } else
                otherApps.add(item);
        }
        // Sorting uses LockableApp's Comparable order; without it, rows would follow allApps
        // order.
        Collections.sort(recommendApps);
        Collections.sort(otherApps);
    }

    /**
     * Flips the locked flag of the item; the section lists hold the same objects as allApps.
     */
    @Override
    public void notifySectionItemChanged(int sectionIndex, int itemIndex) {
        // Each call inverts the flag, so two calls restore it: a locked app becomes unlocked, then
        // locked again. Callers must call it once per toggle. The flag changes before the base
        // class rebinds the row, so the row is drawn from the new state.
        switch (sectionIndex) {
            case 0:
                LockableApp app = recommendApps.get(itemIndex);
                app.setLocked(!recommendApps.get(itemIndex).isLocked());
                break;
            case 1:
                LockableApp otherApp = otherApps.get(itemIndex);
                otherApp.setLocked(!otherApps.get(itemIndex).isLocked());
                break;
        }
        super.notifySectionItemChanged(sectionIndex, itemIndex);
    }

}
