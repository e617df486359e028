/*
 * An expandable-list adapter that shows posted notifications either grouped by app or as a flat
 * list. setData() copies the given lists into the adapter's own. In grouped mode, each group row
 * sums up one app (name, icon, child count, time of its first child) and the children are single
 * notifications. In flat mode no group has children, and each group row is drawn as a notification
 * taken from groups. Notification rows open their app on click and report a completed swipe to
 * OnItemRemoveListener. setData() does not notify the list view itself.
 */
package com.cyleto.notification.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyleto.notification.model.NotificationItem;
import com.cyleto.notification.util.NotificationUtil;
import com.cyleto.notification.widget.SwipeMenuLayout;
import com.cyleto.notificationdemo.R;
import com.cyleto.security.security.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseExpandableListAdapter
{
    /**
     * In grouped mode, groups.get(i) and children.get(i) must describe the same app: the group
     * header takes its package from one and its count and time from the other.
     */
    private List<NotificationItem> groups;
    private List<List<NotificationItem>> children;
    /**
     * Decides what every other method reads. When true, only groups is used and each group is one
     * notification row; when false, groups are headers and children hold the rows.
     */
    private boolean flatMode;
    private OnItemRemoveListener deleteListener;
    private Context context;

    public void setDeleteListener(NotificationAdapter.OnItemRemoveListener listener)
    {
        this.deleteListener = listener;
    }

    public NotificationAdapter(Context context)
    {
        this.context = context;
        groups = new ArrayList<>();
        children = new ArrayList<>();
    }

    /**
     * The outer lists are copied, so later changes to the caller's lists do not reach the adapter,
     * but each inner child list is shared. A null argument leaves that list empty. The caller must
     * notify the view afterwards.
     */
    public void setData(List<NotificationItem> groups, List<List<NotificationItem>> listChildrens, boolean flatMode)
    {
        this.groups.clear();
        this.children.clear();
        if (groups != null)
        {
            this.groups.addAll(groups);
        }
        if (listChildrens != null)
        {
            this.children.addAll(listChildrens);
        }
        this.flatMode = flatMode;
    }

    @Override
    public int getGroupCount()
    {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // In flat mode children is never read. In grouped mode it needs an entry at every group
        // position, or get() throws.
        return flatMode ? 0 : children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are plain positions, which is why hasStableIds() reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        if (!flatMode)
        {
            GroupViewHolder holder = null;
            // A view is reused only if its tag is a GroupViewHolder. Flat-mode rows carry a
            // ChildViewHolder, so after a mode switch a new group view is inflated instead of
            // cast.
            if (convertView != null && convertView.getTag() instanceof GroupViewHolder)
            {
                if (convertView.getTag() instanceof GroupViewHolder)
                    holder = (GroupViewHolder) convertView.getTag();
            } else
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.notifi_item_group, parent, false);
                holder = new GroupViewHolder();
                holder.count = convertView.findViewById(R.id.count_tv);
                holder.appName = convertView.findViewById(R.id.group_appname_tv);
                holder.icon = convertView.findViewById(R.id.app_icon);
                holder.indicator = convertView.findViewById(R.id.indicator_img);
                holder.time = convertView.findViewById(R.id.group_time);
                convertView.setTag(holder);
            }

            String packageName = groups.get(groupPosition).getPackageName();
            holder.appName.setText(PackageUtil.getAppName(context, packageName));
            // Shows the child count in brackets, e.g. "(3)" for three notifications.
            holder.count.setText("(" + children.get(groupPosition).size() + ")");

            try
            {
                Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
                holder.icon.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            // Expanded groups show the up arrow and hide the time; collapsed ones show the down
            // arrow and the time.
            if (isExpanded)
            {
                holder.indicator.setImageResource(R.drawable.notifi_ic_drop_up);
                holder.time.setVisibility(View.GONE);
            } else
            {
                holder.indicator.setImageResource(R.drawable.notifi_ic_drop_down);
                holder.time.setVisibility(View.VISIBLE);
            }

            // Uses the first child's time, so in grouped mode every group needs at least one child
            // or get(0) throws.
            holder.time.setText(NotificationUtil.formatTime(children.get(groupPosition).get(0).getTime()));
        } else
        {
            // In flat mode the group row is drawn as a notification; the childPosition of 0 is
            // unused because that path reads groups.get(groupPosition).
            convertView = createNotificationView(convertView, groupPosition, 0, parent);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent)
    {
        return createNotificationView(convertView, groupPosition, childPosition, parent);
    }

    public View createNotificationView(View convertView, final int groupPosition, final int childPosition,
                                       ViewGroup parent)
    {
        final ChildViewHolder holder;
        // Same reuse check as for groups: a view tagged with a GroupViewHolder is not reused here,
        // and a new notification view is inflated.
        if (convertView != null && convertView.getTag() instanceof ChildViewHolder)
        {
            if (convertView.getTag() instanceof ChildViewHolder)
                holder = (ChildViewHolder) convertView.getTag();
            else holder = null;
        } else
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.notifi_item_notifi, parent, false);

            holder = new ChildViewHolder();
            holder.appName = convertView.findViewById(R.id.appname_tv);
            holder.icon = convertView.findViewById(R.id.appicon_img);
            holder.content = convertView.findViewById(R.id.content_tv);
            holder.title = convertView.findViewById(R.id.apptitle_tv);
            holder.time = convertView.findViewById(R.id.time_tv);
            holder.swipeLayout = convertView.findViewById(R.id.swipelayout);
            holder.indicator = convertView.findViewById(R.id.indicater_tv);
            holder.clickArea = convertView.findViewById(R.id.click_rl);
            convertView.setTag(holder);
        }
        NotificationItem notificationItem;
        if (!flatMode)
        {
            notificationItem = children.get(groupPosition).get(childPosition);
        } else
        {
            notificationItem = groups.get(groupPosition);
        }
        holder.title.setText(notificationItem.getTitle());
        final String packageName = notificationItem.getPackageName();
        // The click listener is replaced on every bind, so a recycled row launches the package it
        // now shows.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                NotificationUtil.launchApp(packageName, context);
            }
        });
        holder.appName.setText(PackageUtil.getAppName(context, packageName));
        try
        {
            Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
            holder.icon.setImageDrawable(icon);

        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // Grouped child rows show the indicator and hide the icon, since their group row already
        // shows it; flat rows show the icon.
        if (!flatMode)
        {
            holder.indicator.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
        } else
        {
            holder.indicator.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
        }
        holder.content.setText(notificationItem.getContent());
        String time = NotificationUtil.formatTime(notificationItem.getTime());
        holder.time.setText(time);
        final ChildViewHolder finalHolder = holder;
        // On close it snaps the row shut, turns swiping back on and reports the group and child
        // positions captured when this row was bound.
        holder.swipeLayout.setCloseListener(new SwipeMenuLayout.CloseListener() {
            @Override
            public void close()
            {
                finalHolder.swipeLayout.close();
                finalHolder.swipeLayout.setSwipeEnable(true);
                if (deleteListener != null)
                {
                    deleteListener.onItemDeleted(groupPosition, childPosition, flatMode);
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                // Swiping is turned off while the animation runs and turned back on in close().
                if (animation.isRunning())
                {
                    finalHolder.swipeLayout.setSwipeEnable(false);
                }
            }
        });
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    /**
     * When flatMode is true, groupPosition indexes groups directly and childPosition is 0;
     * otherwise the item is children.get(groupPosition).get(childPosition).
     */
    public interface OnItemRemoveListener
    {
        void onItemDeleted(int groupPosition, int childPosition, boolean flatMode);
    }

    class GroupViewHolder
    {
        ImageView icon;
        ImageView indicator;
        TextView time;
        TextView count;
        TextView appName;
    }

    class ChildViewHolder
    {
        public TextView appName;
        public TextView title;
        public ImageView icon;
        public TextView content;
        public TextView time;
        public SwipeMenuLayout swipeLayout;
        public TextView indicator;
        public RelativeLayout clickArea;
    }
}
