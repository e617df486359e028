/*
 * Butter Knife binder factory for AppLockCreatePasswordActivity: bind returns a new
 * CreatePasswordBinder, built from the target, finder and source, as the Unbinder.
 */
package com.cyleto.security.applock.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppLockCreatePasswordActivity_ViewBinder
    implements ViewBinder<AppLockCreatePasswordActivity> {
  @Override
  public Unbinder bind(Finder finder,
      AppLockCreatePasswordActivity target, Object source) {
    return new CreatePasswordBinder<AppLockCreatePasswordActivity>(target, finder, source);
  }
}
