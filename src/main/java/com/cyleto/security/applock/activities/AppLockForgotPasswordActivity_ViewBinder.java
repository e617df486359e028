package com.cyleto.security.applock.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AppLockForgotPasswordActivity_ViewBinder
    implements ViewBinder<AppLockForgotPasswordActivity> {
  @Override
  public Unbinder bind(Finder finder,
      AppLockForgotPasswordActivity target, Object source) {
    return new AppLockForgotPasswordBinding<AppLockForgotPasswordActivity>(target, finder, source);
  }
}
