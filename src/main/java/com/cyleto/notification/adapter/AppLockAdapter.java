/*
 * A sticky-header sectioning adapter that lists apps, each with a toggle for whether its
 * notifications are hidden. It holds the caller's apps list and builds sortedApps, a copy of the
 * same AppInfo objects sorted and then reversed; that copy backs the one section it reports. Row
 * and toggle clicks go to one static listener, with the entry's index in apps and its section
 * position. notifyAllSectionsDataSetChanged() re-sorts before refreshing, and
 * notifySectionItemChanged() flips the hidden flag itself. The section-1 branches read otherApps,
 * which rebuildSections() leaves empty.
 */
package com.cyleto.notification.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyleto.notification.model.AppInfo;
import com.cyleto.notificationdemo.R;
import com.cyleto.security.security.util.PackageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLockAdapter extends org.zakariya.stickyheaders.SectioningAdapter {
    /**
     * rebuildSections() clears this list, and nothing in this class adds to it.
     */
    List<AppInfo> otherApps = new ArrayList<>();
    /**
     * Holds the same objects as apps, so a flag set on an entry here is also seen through apps,
     * and the other way round.
     */
    List<AppInfo> sortedApps = new ArrayList<>();
    private Context context;
    List<AppInfo> apps;
    /**
     * Static, so the last listener set on any AppLockAdapter is the one every instance calls.
     */
    private static OnLockToggleListener clickListener;

    @Override
    public org.zakariya.stickyheaders.SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createAppViewHolder(parent, viewType);
    }


    /**
     * pos is the entry's index in apps; section and posInSection are where the row sits in this
     * adapter.
     */
    public interface OnLockToggleListener {
        void onLockToggled(ToggleButton toggleButton, int pos, int section, int posInSection);
    }

    /**
     * Keeps the caller's list rather than a copy. Changes to it show only after notifyAllSectionsDataSetChanged() rebuilds the
     * sections.
     */
    public AppLockAdapter(Context context, List<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
        rebuildSections();
    }


    public void setLockToggleListener(OnLockToggleListener listener) {
        AppLockAdapter.clickListener = listener;
    }


    public class AppItemViewHolder extends org.zakariya.stickyheaders.SectioningAdapter.ItemViewHolder {
        public TextView appName;
        public ImageView icon;
        public ToggleButton lockToggle;
        public FrameLayout divider;
        private View rowView;
        public TextView hiddenMessage;

        public AppItemViewHolder(View itemView) {
            super(itemView);
            rowView = itemView.findViewById(R.id.la_item);
            appName = itemView.findViewById(R.id.tv_application_name);
            icon = itemView.findViewById(R.id.img_icon_app);
            lockToggle = itemView.findViewById(R.id.toggle_lock);
            divider = itemView.findViewById(R.id.line_layout);
            hiddenMessage = itemView.findViewById(R.id.hidden_message_tv);
        }
    }

    public class HeaderViewHolder extends org.zakariya.stickyheaders.SectioningAdapter.HeaderViewHolder {
        TextView title;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_header);
        }
    }


    @Override
    public int getNumberOfSections() {
        // Fixed at one section, so only section 0 is counted, whatever otherApps holds.
        return 1;
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        int ret = 0;

        // Any index other than 0 or 1 reports zero items.
        switch (sectionIndex) {
            case 0:
                ret = sortedApps.size();
                break;
            case 1:
                ret = otherApps.size();
                break;
        }

        return ret;
    }

    @Override

    public boolean doesSectionHaveHeader(int sectionIndex) {
        // A section has a header only when its list is non-empty; with an empty apps list, section
        // 0 shows no header.
        boolean ret = false;

        if (sectionIndex == 0) {
            ret = sortedApps.size() != 0;
        } else if (sectionIndex == 1) {
            ret = otherApps.size() != 0;
        }

        return ret;
    }

    @Override

    public org.zakariya.stickyheaders.SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        org.zakariya.stickyheaders.SectioningAdapter.HeaderViewHolder ret = null;

        if (ret == null) {
            // Each call inflates a new header view; ret is always null when it is tested.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifi_view_header, parent, false);
            ret = new HeaderViewHolder(view);
        }

        return ret;
    }

    public AppLockAdapter.AppItemViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        AppItemViewHolder ret = null;

        if (ret == null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifi_item_app_lock, parent, false);
            ret = new AppItemViewHolder(view);
        }

        return ret;
    }

    @Override

    public void onBindHeaderViewHolder(org.zakariya.stickyheaders.SectioningAdapter.HeaderViewHolder headerViewHolder, int sectionIndex, int viewType) {
        HeaderViewHolder holder = (HeaderViewHolder) headerViewHolder;

        // Both sections use the same header string.
        switch (sectionIndex) {
            case 0:
                holder.title.setText(context.getResources().getString(R.string.not_hide_list));
                break;
            case 1:
                holder.title.setText(context.getResources().getString(R.string.not_hide_list));
                break;
        }
    }


    @Override
    public void onBindItemViewHolder(org.zakariya.stickyheaders.SectioningAdapter.ItemViewHolder holder, final int sectionIndex, final int sectionPosition, final int viewType) {
        final AppItemViewHolder appViewHolder = (AppItemViewHolder) holder;

        switch (sectionIndex) {
            case 0:
                final AppInfo appInfo = sortedApps.get(sectionPosition);
                appViewHolder.appName.setText(appInfo.getAppName());
                appViewHolder.icon.setImageDrawable(PackageUtil.getAppIconByPackage(appInfo.getPackageName(), context));
                appViewHolder.lockToggle.setChecked(appInfo.isHidden());
                appViewHolder.rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // sortedApps is reordered, so the index in apps usually differs from
                            // sectionPosition. If sorting and reversing [A,B,C] gives [C,B,A],
                            // tapping sectionPosition 0 reports pos 2.
                            clickListener.onLockToggled(appViewHolder.lockToggle, apps.indexOf(appInfo), sectionIndex, sectionPosition);
                        }
                    }
                });
                // A ToggleButton flips its own checked state before onClick runs. Flipping it back
                // here hands the listener the pre-click state and leaves the visible change to the
                // next bind after the list is updated.
                appViewHolder.lockToggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (appViewHolder.lockToggle.isChecked()) {
                            appViewHolder.lockToggle.setChecked(false);
                        } else {
                            appViewHolder.lockToggle.setChecked(true);
                        }
                        if (clickListener != null) {
                            clickListener.onLockToggled(appViewHolder.lockToggle, apps.indexOf(appInfo), sectionIndex, sectionPosition);
                        }
                    }
                });
                // The divider is hidden only on the last row of the section.
                if (sectionPosition == sortedApps.size() - 1) {
                    appViewHolder.divider.setVisibility(View.GONE);
                } else {
                    appViewHolder.divider.setVisibility(View.VISIBLE);
                }
                // The hidden message follows the entry's flag and is set on every bind, so a
                // recycled row does not keep an earlier row's visibility.
                if (appInfo.isHidden()) {
                    appViewHolder.hiddenMessage.setVisibility(View.VISIBLE);
                } else {
                    appViewHolder.hiddenMessage.setVisibility(View.GONE);

                }
                break;
            case 1:
                final AppInfo appInfo1 = otherApps.get(sectionPosition);
                appViewHolder.appName.setText(appInfo1.getAppName());
                // If the package is not found, the trace is printed and the icon view keeps
                // whatever drawable it already had.
                try {
                    Drawable icon = context.getPackageManager().getApplicationIcon(appInfo1.getPackageName());
                    appViewHolder.icon.setImageDrawable(icon);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                appViewHolder.lockToggle.setChecked(appInfo1.isHidden());
                appViewHolder.rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onLockToggled(appViewHolder.lockToggle, apps.indexOf(appInfo1), sectionIndex, sectionPosition);
                        }
                    }
                });
                appViewHolder.lockToggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (appViewHolder.lockToggle.isChecked()) {
                            appViewHolder.lockToggle.setChecked(false);
                        } else {
                            appViewHolder.lockToggle.setChecked(true);
                        }
                        if (clickListener != null) {
                            clickListener.onLockToggled(appViewHolder.lockToggle, apps.indexOf(appInfo1), sectionIndex, sectionPosition);
                        }
                    }
                });
                // In this section the hidden message is always shown, whatever the entry's flag.
                appViewHolder.hiddenMessage.setVisibility(View.VISIBLE);
                break;
        }
    }



    /**
     * The sections are rebuilt before calling super, so super.notifyAllSectionsDataSetChanged() works with the new lists.
     */
    @Override
    public void notifyAllSectionsDataSetChanged() {
        rebuildSections();

        super.notifyAllSectionsDataSetChanged();
    }

    /**
     * Clearing first keeps repeated rebuilds from piling up entries. Sorting uses AppInfo's
     * natural order, which the compiler requires to be Comparable, and reversing makes it
     * descending: [A,B,C] becomes [C,B,A].
     */
    private void rebuildSections() {
        otherApps.clear();
        sortedApps.clear();
        sortedApps.addAll(apps);
        Collections.sort(this.sortedApps);
        Collections.reverse(this.sortedApps);

    }

    /**
     * The matching entry in apps is looked up with indexOf and given the flipped flag; it is usually
     * the same object, so it must not be flipped a second time. If it is not there, get(-1) throws.
     */
    @Override

    public void notifySectionItemChanged(int sectionIndex, int sectionPosition) {

        AppInfo info;

        switch (sectionIndex) {
            case 0:
                info = sortedApps.get(sectionPosition);
                // Flips the flag on the sorted entry; the next lines copy it to the matching apps
                // entry.
                info.setHidden(!info.isHidden());
                AppInfo originalInfo = apps.get(apps.indexOf(info));
                originalInfo.setHidden(info.isHidden());
                break;
            case 1:
                info = otherApps.get(sectionPosition);
                info.setHidden(!info.isHidden());
                AppInfo originalInfo1 = apps.get(apps.indexOf(info));
                originalInfo1.setHidden(info.isHidden());
                break;
        }

        // Called after the flag is updated, so the rebound row shows the new state.
        super.notifySectionItemChanged(sectionIndex, sectionPosition);
    }


}
