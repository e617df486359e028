package com.cyleto.security.security.junk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.toollib.clean.model.GroupModel;
import com.elravo.toollib.clean.model.JunkModel;
import com.cyleto.security.R;
import com.cyleto.security.security.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Junk groups (app cache, system junk, memory) with their items. Ticking a group ticks all its
 * items; the check flags live on the models, so a later clean sees the user's choice.
 */
public class JunkGroupAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ExpandableListView listView;
    private List<GroupModel> groups = new ArrayList<>();
    private SelectionListener selectionListener;

    /**
     * mode is accepted as the caller passes it; no variant of the list depends on it.
     */
    public JunkGroupAdapter(Context context, ExpandableListView listView, int mode) {
        this.context = context;
        this.listView = listView;
    }

    /**
     * The list is kept by reference, so groups added later show up in the caller's list too.
     */
    public void setGroups(List<GroupModel> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void addGroup(GroupModel group) {
        groups.add(group);
        notifyDataSetChanged();
        if (group.isExpand) {
            listView.expandGroup(groups.size() - 1);
        }
    }

    public List<GroupModel> getGroups() {
        return groups;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Bytes of all ticked items in all groups.
     */
    public long getSelectedSize() {
        long size = 0L;
        for (GroupModel group : groups) {
            for (JunkModel junk : group.items) {
                if (junk.check) {
                    size += junk.size;
                }
            }
        }
        return size;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).items.size();
    }

    @Override
    public GroupModel getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public JunkModel getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.junk_group_row, parent, false);
        }
        final GroupModel group = getGroup(groupPosition);
        long total = 0L;
        for (JunkModel junk : group.items) {
            total += junk.size;
        }
        ((TextView) convertView.findViewById(R.id.junk_group_title)).setText(group.title);
        ((TextView) convertView.findViewById(R.id.junk_group_size)).setText(DensityUtil.formatSize(total));
        CheckBox check = convertView.findViewById(R.id.junk_group_check);
        check.setChecked(group.groupSelected);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGroup(groupPosition, !group.groupSelected);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.junk_child_row, parent, false);
        }
        final JunkModel junk = getChild(groupPosition, childPosition);
        ImageView icon = convertView.findViewById(R.id.junk_child_icon);
        if (junk.icon != null) {
            icon.setImageDrawable(junk.icon);
        } else {
            icon.setImageResource(R.drawable.default_file);
        }
        ((TextView) convertView.findViewById(R.id.junk_child_name)).setText(junk.showName);
        ((TextView) convertView.findViewById(R.id.junk_child_size)).setText(DensityUtil.formatSize(junk.size));
        CheckBox check = convertView.findViewById(R.id.junk_child_check);
        check.setChecked(junk.check);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChild(groupPosition, junk, !junk.check);
            }
        });
        return convertView;
    }

    private void selectGroup(int groupPosition, boolean selected) {
        GroupModel group = groups.get(groupPosition);
        group.groupSelected = selected;
        group.selectedSize = 0L;
        for (JunkModel junk : group.items) {
            junk.check = selected;
            if (selected) {
                group.selectedSize += junk.size;
            }
        }
        if (selectionListener != null) {
            selectionListener.onGroupSelectChanged(selected, groupPosition);
        }
        notifyDataSetChanged();
    }

    private void selectChild(int groupPosition, JunkModel junk, boolean selected) {
        GroupModel group = groups.get(groupPosition);
        junk.check = selected;
        group.selectedSize += selected ? junk.size : -junk.size;
        // The group stays ticked while every one of its items is.
        boolean all = true;
        for (JunkModel item : group.items) {
            all &= item.check;
        }
        group.groupSelected = all;
        if (selectionListener != null) {
            selectionListener.onChildSelectChanged(selected, junk);
        }
        notifyDataSetChanged();
    }

    public interface SelectionListener {
        void onGroupSelectChanged(boolean selected, int groupIndex);

        void onChildSelectChanged(boolean selected, JunkModel child);
    }
}
