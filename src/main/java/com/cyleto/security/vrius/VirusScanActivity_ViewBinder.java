/*
 * Creates the VirusScanActivityUnbinder that binds a VirusScanActivity's views from the given
 * source.
 */
package com.cyleto.security.vrius;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VirusScanActivity_ViewBinder implements ViewBinder<VirusScanActivity> {
  @Override public Unbinder bind(Finder finder, VirusScanActivity target, Object source) {
    return new VirusScanActivityUnbinder<>(target, finder, source);
  }
}
