/*
 * Backs a list view of DisplayItem rows, each with a title, detail text, icon and check box.
 * Binding fills a recycled or newly inflated row from the item at its position. Toggling a box
 * sets that item's highlighted flag, then reads one of two stored AppRecord lists through
 * SettingsPrefs, chosen by mode, changes it and writes the whole list back.
 */
package com.cyleto.security.security.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.security.util.SettingsPrefs;
import com.cyleto.security.security.whitelist.AppRecord;
import com.cyleto.security.security.whitelist.DisplayItem;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	ArrayList<DisplayItem> apps;
	/**
	 * Selects which stored list the check boxes edit: 0 means the lock list, and any other value
	 * means the power list.
	 */
	int mode = 0;

	public AppListAdapter(Context context, ArrayList<DisplayItem> apps, int mode) {
		super();

		this.context = context;
		this.apps = apps;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The list passes a recycled row when it has one and only a null view is inflated, so
		// every widget below must be reset on each call or it shows an earlier row's data.
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.item, parent, false);
		}
		DisplayItem itemView = getApp(position);
		TextView tvDesc = view.findViewById(R.id.tvDescr);
		tvDesc.setText(itemView.title);
		TextView tvPackage = (TextView) view
				.findViewById(R.id.tv_package_name);
		// Concatenating with an empty string turns detail into text; a null detail shows as the
		// word null.
		tvPackage.setText("" + itemView.detail);
		ImageView ivIcon = view.findViewById(R.id.ivImage);
		ivIcon.setImageDrawable(itemView.icon);
		CheckBox chk = view.findViewById(R.id.cbBox);
		// The listener is attached after setChecked, so binding a row does not rewrite the stored
		// list.
		chk.setOnCheckedChangeListener(null);
		// The tag carries the row position to the shared listener, which has no other way to tell
		// which item a box belongs to.
		chk.setTag(position);
		chk.setChecked(itemView.highlighted);
		chk.setOnCheckedChangeListener(checkedChangeListener);

		return view;
	}

	CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			try {
				// The whole handler sits in one try block, so a failure at any step is printed and
				// the steps after it are skipped.
				DisplayItem app = getApp((Integer) buttonView.getTag());
				app.highlighted = isChecked;

				List<AppRecord> list;
				if (mode == 0) {
					list = SettingsPrefs.getLockList(context);
				} else {
					list = SettingsPrefs.getPowerList(context);
				}
				// A missing stored list is treated as empty, so the first checked app creates it.
				if (list == null) {
					list = new ArrayList<AppRecord>();
				}
				if (isChecked) {
					// The record is built from title and detail, and removal below matches detail
					// against getPackageName, so detail is the key that links a row to its stored
					// record.
					list.add(new AppRecord(app.title, app.detail));
				} else {
					try {
						// Only the first record whose package name equals detail is removed.
						AppRecord target = findMatchingEntry(app,list);
						if(target != null) {
							list.remove(target);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Every toggle rewrites the full stored list for the current mode.
				if (mode == 0) {
					SettingsPrefs.saveLockList(context, list);
				} else {
					SettingsPrefs.savePowerList(context, list);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	DisplayItem getApp(int position) {
		return (DisplayItem) getItem(position);
	}

	/**
	 * Linear scan that returns null when no record matches, which the caller treats as nothing to
	 * remove.
	 */
	private AppRecord findMatchingEntry(DisplayItem app, List<AppRecord> list) {

		for (AppRecord record : list) {
			if (record.getPackageName().equals(app.detail)) return record;
		}
		return null;
	}

}
