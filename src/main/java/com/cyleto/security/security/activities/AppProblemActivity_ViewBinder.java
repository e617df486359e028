/*
 * ButterKnife view binder that hands the binding of an AppProblemActivity to a new
 * AppProblemActivityBinding built from the finder and source.
 */
package com.cyleto.security.security.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppProblemActivity_ViewBinder implements ViewBinder<AppProblemActivity> {
  @Override
  public Unbinder bind(Finder finder, AppProblemActivity target, Object source) {
    return new AppProblemActivityBinding<>(target, finder, source);
  }
}
