/*
 * Binding entry point for PowerIgnoredActivity: it does the lookups by building a
 * PowerIgnoredUnbinder and returns that unbinder for later release.
 */
package com.cyleto.security.battery.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PowerIgnoredActivity_ViewBinder implements ViewBinder<PowerIgnoredActivity> {
  @Override
  public Unbinder bind(Finder finder, PowerIgnoredActivity target, Object source) {
    return new PowerIgnoredUnbinder<>(target, finder, source);
  }
}
