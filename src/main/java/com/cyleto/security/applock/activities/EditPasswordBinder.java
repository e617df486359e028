package com.cyleto.security.applock.activities;

import butterknife.internal.Finder;

/**
 * Binds AppLockEditPasswordActivity: the same views as the create screen.
 */
public class EditPasswordBinder<T extends AppLockEditPasswordActivity> extends CreatePasswordBinder<T> {

  public EditPasswordBinder(T target, Finder finder, Object source) {
    super(target, finder, source);
  }
}
