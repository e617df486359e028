/*
 * Models one launchable app in the lock list with a label, a package name and two flags, locked
 * and selected. Equality uses only the package name. The natural order puts selected apps first,
 * then locked ones, then the rest, each group sorted by label.
 */
package com.cyleto.security.applock.db;

import android.support.annotation.NonNull;

public class LockableApp implements Comparable {

	private String label;
	private String packageName;
	private boolean selected;
	private boolean locked;

	@Override
	public int compareTo(@NonNull Object another) {
		return compareApp((LockableApp) another);
	}

	/**
	 * @param label
	 *            The lockable app label
	 * @param packageName
	 *            The app's package name
	 * @param locked
	 *            Whether the app is locked
	 */
	public LockableApp(String label, String packageName, boolean locked) {
		this.label = label;
		this.packageName = packageName;
		this.locked = locked;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getLabel() {
		return label;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof LockableApp) {
			LockableApp o = (LockableApp) other;
			return packageName.equals(o.getPackageName());
		}
		return false;
	}

	/**
	 * Selected outranks unselected, then locked outranks unlocked, and label order decides within
	 * a tier. For example, a selected unlocked app compared with an unselected locked app returns
	 * -1, so the selected one sorts first even though the other is locked.
	 */
	public int compareApp(@NonNull LockableApp appModel) {
		if (this.selected && appModel.isSelected()) {
			return this.label.compareTo(appModel.getLabel());
		} else if (this.selected) {
			return -1;
		} else if (appModel.isSelected()) {
			return 1;
		} else if (this.locked && appModel.locked) {
			return this.label.compareTo(appModel.getLabel());
		} else if (this.locked) {
			return -1;
		} else if (appModel.locked) {
			return 1;
		}
		return this.label.compareTo(appModel.getLabel());
	}

}
