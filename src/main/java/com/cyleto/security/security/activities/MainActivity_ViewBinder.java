/*
 * Butter Knife view binder that returns a MainActivityBinder, built from the target, finder and
 * source, as the Unbinder for MainActivity.
 */
package com.cyleto.security.security.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override
  public Unbinder bind(Finder finder, MainActivity target, Object source) {
    return new MainActivityBinder<>(target, finder, source);
  }
}
