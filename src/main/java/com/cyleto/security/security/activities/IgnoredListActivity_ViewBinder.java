/*
 * Butter Knife view binder that returns an IgnoredListBinder, built from the target, finder and
 * source, as the Unbinder for IgnoredListActivity.
 */
package com.cyleto.security.security.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IgnoredListActivity_ViewBinder implements ViewBinder<IgnoredListActivity> {
  @Override
  public Unbinder bind(Finder finder, IgnoredListActivity target, Object source) {
    return new IgnoredListBinder<>(target, finder, source);
  }
}
