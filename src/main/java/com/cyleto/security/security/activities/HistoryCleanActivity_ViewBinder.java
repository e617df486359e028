/*
 * Butter Knife view binder that returns a HistoryCleanBinder, built from the target, finder and
 * source, as the Unbinder for HistoryCleanActivity.
 */
package com.cyleto.security.security.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryCleanActivity_ViewBinder implements ViewBinder<HistoryCleanActivity> {
  @Override
  public Unbinder bind(Finder finder, HistoryCleanActivity target, Object source) {
    return new HistoryCleanBinder<>(target, finder, source);
  }
}
