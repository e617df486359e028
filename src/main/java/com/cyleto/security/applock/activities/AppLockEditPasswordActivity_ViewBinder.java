package com.cyleto.security.applock.activities;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

public final class AppLockEditPasswordActivity_ViewBinder
    implements c_2<AppLockEditPasswordActivity> {
  @Override
  public Unbinder a(b_2 finder,
      AppLockEditPasswordActivity target, Object source) {
    return new EditPasswordBinder<AppLockEditPasswordActivity>(target, finder, source);
  }
}
