package com.cyleto.security.applock.activities;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

public final class AppLockCreatePasswordActivity_ViewBinder
    implements c_2<AppLockCreatePasswordActivity> {
  @Override
  public Unbinder a(b_2 finder,
      AppLockCreatePasswordActivity target, Object source) {
    return new CreatePasswordBinder<AppLockCreatePasswordActivity>(target, finder, source);
  }
}
