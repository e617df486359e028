/*
 * Butter Knife unbinder for AdRecycleAdapter.Item3ViewHolder. The constructor assigns the required
 * phone_charge RelativeLayout to the holder's phoneCharge field, and unbind clears that field and
 * drops the target.
 */
package com.cyleto.security.security.adapter;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyleto.security.R;

public class Item3ViewHolderUnbinder<T extends AdRecycleAdapter.Item3ViewHolder> implements Unbinder {
	//~ Instance fields --------------------------------------------------------

	protected T target;

	//~ Constructors -----------------------------------------------------------

	public Item3ViewHolderUnbinder(T target, Finder finder, Object source) {
		this.target         = target;

		target.phoneCharge = finder.findRequiredViewAsType(source, R.id.phone_charge, "field 'phoneCharge'", RelativeLayout.class);
	}

	//~ Methods ----------------------------------------------------------------

	@Override
	public void unbind() {
		T target = this.target;

		// A second unbind throws because the first call already cleared target.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.phoneCharge = null;

		this.target = null;
	}
}
