package com.cyleto.security.applock.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppLockHomeActivity_ViewBinder
    implements ViewBinder<AppLockHomeActivity> {
  @Override
  public Unbinder bind(Finder finder,
      AppLockHomeActivity target, Object source) {
    return new AppLockHomeBinding<AppLockHomeActivity>(target, finder, source);
  }
}
