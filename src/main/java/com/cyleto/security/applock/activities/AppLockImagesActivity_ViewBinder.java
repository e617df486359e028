package com.cyleto.security.applock.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppLockImagesActivity_ViewBinder
    implements ViewBinder<AppLockImagesActivity> {
  @Override
  public Unbinder bind(Finder finder,
      AppLockImagesActivity target, Object source) {
    return new AppLockImagesBinding<AppLockImagesActivity>(target, finder, source);
  }
}
