/*
 * ButterKnife binder for ScreenDetailActivity. bind passes the target, finder and source unchanged
 * to a new ScreenDetailUnbinder and returns it as the Unbinder.
 */
package com.cyleto.security.trafficstat.activity;

import butterknife.Unbinder;

@SuppressWarnings({
    "UnusedAssignment", "ConstantConditions"
})
public final class ScreenDetailActivity_ViewBinder implements butterknife.internal.ViewBinder<com.cyleto.security.trafficstat.activity.ScreenDetailActivity> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final com.cyleto.security.trafficstat.activity.ScreenDetailActivity target, Object source) {
    return new ScreenDetailUnbinder<>(target, finder, source);
  }
}
