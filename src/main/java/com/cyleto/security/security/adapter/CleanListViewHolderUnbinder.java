/*
 * Butter Knife unbinder for CleanListAdapter.ViewHolder. The constructor looks up each of the
 * eight row views in source and assigns it to the matching holder field. unbind nulls those fields
 * and drops the target. The generic bound lets it serve a ViewHolder subclass as well.
 */
package com.cyleto.security.security.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyleto.security.R;

public class CleanListViewHolderUnbinder<T extends CleanListAdapter.ViewHolder> implements Unbinder {
	//~ Instance fields --------------------------------------------------------

	protected T target;

	//~ Constructors -----------------------------------------------------------

	public CleanListViewHolderUnbinder(T target, Finder finder, Object source) {
		this.target           = target;

		// Each lookup is required, and the description string names the field in the error raised
		// when the id is absent or the view has another type.
		target.itemImage      = finder.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
		target.itemTitle      = finder.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
		target.itemTitleNum   = finder.findRequiredViewAsType(source, R.id.item_title_num, "field 'itemTitleNum'", TextView.class);
		target.itemTitleTwo   = finder.findRequiredViewAsType(source, R.id.item_title_two, "field 'itemTitleTwo'", TextView.class);
		target.itemDesNum     = finder.findRequiredViewAsType(source, R.id.item_des_num, "field 'itemDesNum'", TextView.class);
		target.itemDes        = finder.findRequiredViewAsType(source, R.id.item_des, "field 'itemDes'", TextView.class);
		target.itemBack       = finder.findRequiredViewAsType(source, R.id.item_back, "field 'itemBack'", ImageView.class);
		target.itemProtect    = finder.findRequiredViewAsType(source, R.id.item_Protect, "field 'itemProtect'", TextView.class);
	}

	//~ Methods ----------------------------------------------------------------

	@Override
	public void unbind() {
		T target = this.target;

		// Calling unbind a second time throws, because the first call set target to null.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.itemImage     = null;
		target.itemTitle     = null;
		target.itemTitleNum  = null;
		target.itemTitleTwo  = null;
		target.itemDesNum    = null;
		target.itemDes       = null;
		target.itemBack      = null;
		target.itemProtect   = null;

		this.target = null;
	}
}
