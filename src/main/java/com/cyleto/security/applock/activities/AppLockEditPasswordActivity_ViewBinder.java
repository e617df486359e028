/*
 * Butter Knife binder factory for AppLockEditPasswordActivity: bind returns a new
 * EditPasswordBinder, built from the target, finder and source, as the Unbinder.
 */
package com.cyleto.security.applock.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppLockEditPasswordActivity_ViewBinder
    implements ViewBinder<AppLockEditPasswordActivity> {
  @Override
  public Unbinder bind(Finder finder,
      AppLockEditPasswordActivity target, Object source) {
    return new EditPasswordBinder<AppLockEditPasswordActivity>(target, finder, source);
  }
}
