/*
 * Butter Knife binder for CleanListAdapter.ViewHolder: bind builds a CleanListViewHolderUnbinder,
 * whose constructor assigns the holder's view fields and whose unbind later clears them.
 */
package com.cyleto.security.security.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CleanListAdapter$ViewHolder_ViewBinder implements ViewBinder<CleanListAdapter.ViewHolder> {
	//~ Methods ----------------------------------------------------------------

	@Override
	public Unbinder bind(Finder finder, CleanListAdapter.ViewHolder target, Object source) {
		return new CleanListViewHolderUnbinder<>(target, finder, source);
	}
}
