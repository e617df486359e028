/*
 * Feeds an expandable list of ThreatCategory groups whose children are AppEntry rows with an icon,
 * label, memory size and selection box. A group box selects or clears every child of its group,
 * and a child box changes one entry. After either change the adapter redraws with
 * notifyDataSetChanged and calls the Reloadable it was given. Checked state for group boxes is
 * kept in two flags for positions 0 and 1, while each child's state lives in its entry.
 */
package com.cyleto.security.security.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.security.callback.Reloadable;
import com.cyleto.security.security.util.PackageUtil;
import com.cyleto.security.security.whitelist.AppEntry;
import com.cyleto.security.security.whitelist.ThreatCategory;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroupAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<ThreatCategory> groups = new ArrayList<ThreatCategory>();
	/**
	 * Checked state of the group 1 box, which starts unchecked, while group 0 starts checked.
	 */
	private boolean secondGroupChecked = false;
	/**
	 * Also receives the user's toggle for any group position other than 1.
	 */
	private boolean firstGroupChecked = true;
	/**
	 * True while getGroupView applies a stored state to a group box, so the listener can tell a
	 * bind from a user toggle.
	 */
	private boolean binding = false;
	private Reloadable selectionListener;

	public ExpandableGroupAdapter(Context context, Reloadable listener) {
		this.context = context;
		this.selectionListener = listener;
	}

	public void setGroups(List<ThreatCategory> groups) {
		// The list is kept as given, not copied; removeChild and the check handlers change it in
		// place, and getGroups returns this same list.
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int i) {
		return groups.get(i).getItems().size();
	}

	@Override
	public Object getGroup(int i) {
		return groups.get(i);
	}

	@Override
	public Object getChild(int i, int i1) {
		return groups.get(i).getItems().get(i1);
	}

	@Override
	public long getGroupId(int i) {
		return i;
	}

	@Override
	public long getChildId(int i, int i1) {
		return i1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.boost_group, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.group_text);
			holder.arrow = convertView.findViewById(R.id.group_open);
			holder.checkBox = convertView.findViewById(R.id.ground_chose);
			convertView.setTag(holder);
		}
		if (groups.get(groupPosition).getName() == context.getResources().getString(R.string.apps_running)) {
			// For the running-apps group, the child count is shown bold and coloured in front of
			// the group name.
			holder.title.setText(Html.fromHtml("<b><font color='#ee3f27'>" + groups.get(groupPosition).getItems().size() + "</font></b> " + groups.get(groupPosition).getName()));
		} else
			holder.title.setText(groups.get(groupPosition).getName());
		// b is the expanded flag from the list: the down arrow shows when the group is open and
		// the up arrow when it is closed.
		if (b) {
			holder.arrow.setImageResource(R.drawable.junk_list_down);
		} else {
			holder.arrow.setImageResource(R.drawable.junk_list_up);
		}
		// This is set before setChecked below; changes made while binding are ignored by the
		// listener, so only user toggles run the select-all loop, notifyDataSetChanged and reload.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (binding) {
					return;
				}
				if (b) {
					for (int i = 0; i < groups.get(groupPosition).getItems().size(); i++) {
						groups.get(groupPosition).getItems().get(i).setSelected(true);
					}
				} else {
					for (int i = 0; i < groups.get(groupPosition).getItems().size(); i++) {
						groups.get(groupPosition).getItems().get(i).setSelected(false);
					}
				}

				// Only position 1 has its own flag, and every other position stores into
				// firstGroupChecked.
				if (groupPosition == 1) {
					secondGroupChecked = b;
				} else
					firstGroupChecked = b;

				notifyDataSetChanged();
				selectionListener.reload();


			}

		});
		binding = true;
		// Only positions 0 and 1 have a stored state to restore to the box.
		if (groupPosition == 0) {
			holder.checkBox.setChecked(firstGroupChecked);
		} else if (groupPosition == 1) {
			holder.checkBox.setChecked(secondGroupChecked);
		}
		binding = false;


		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {

		ChildViewHolder holder;
		if (view != null) {
			holder = (ChildViewHolder) view.getTag();
		} else {
			holder = new ChildViewHolder();
			view = View.inflate(context, R.layout.item_application, null);
			holder.icon = view.findViewById(R.id.img_icon_app);
			holder.name = view.findViewById(R.id.tv_application_name);
			holder.sizeText = view.findViewById(R.id.tv_size_application);
			holder.checkBox = view.findViewById(R.id.checkbox_application);
			view.setTag(holder);
		}

		final AppEntry entry = groups.get(groupPosition).getItems().get(childPosition);
		holder.icon.setImageDrawable(PackageUtil.getAppIconByPackage(entry.getPackageName(), context.getApplicationContext()));
		// Memory is in kilobytes, so dividing by 1024 and truncating gives whole megabytes; for
		// example, 1536 KB shows as 1MB.
		holder.sizeText.setText(String.valueOf((int) (entry.getMemoryKb() / 1024) + "MB"));
		holder.name.setText(entry.getLabel());
		// This listener is in place before setChecked below, so binding a recycled box whose state
		// differs from the entry runs it once, writing the entry's own value back and calling
		// reload and notifyDataSetChanged.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				groups.get(groupPosition).getItems().get(childPosition).setSelected(b);
				selectionListener.reload();
				notifyDataSetChanged();
			}
		});

		holder.checkBox.setChecked(entry.isSelected());

		return view;
	}

	@Override
	public boolean isChildSelectable(int i, int i1) {
		return true;
	}

	public List<ThreatCategory> getGroups() {
		return groups;
	}

	static class ViewHolder {
		TextView title;
		ImageView arrow;
		CheckBox checkBox;

	}

	static class ChildViewHolder {
		ImageView icon;
		TextView name;
		TextView sizeText;
		CheckBox checkBox;
	}

	/**
	 * group holds the group index at [0] and the child index at [1]. Only the group index is
	 * range-checked, so the child index must be valid; for example, {1, 3} removes the fourth
	 * child of the second group.
	 */
	public void removeChild(int[] group) {
		if (groups.size() > group[0]) {
			groups.get(group[0]).getItems().remove(group[1]);
			notifyDataSetChanged();
			selectionListener.reload();
		}
	}
}
