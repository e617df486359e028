/*
 * Implements the Butterknife view binder for AdRecycleAdapter's Item3ViewHolder by returning a new
 * Item3ViewHolderUnbinder built from the holder, the finder and the view source.
 */
package com.cyleto.security.security.adapter;

import butterknife.Unbinder;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AdRecycleAdapter$Item3ViewHolder_ViewBinder implements ViewBinder<AdRecycleAdapter.Item3ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AdRecycleAdapter.Item3ViewHolder target, Object source) {
    return new Item3ViewHolderUnbinder<>(target, finder, source);
  }
}
