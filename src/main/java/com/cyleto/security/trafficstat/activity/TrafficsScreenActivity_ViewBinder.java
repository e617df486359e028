/*
 * ButterKnife binder for TrafficsScreenActivity. bind passes the target, finder and source
 * unchanged to a new TrafficsScreenUnbinder and returns it.
 */
package com.cyleto.security.trafficstat.activity;

import butterknife.Unbinder;

@SuppressWarnings({
    "UnusedAssignment", "ConstantConditions"
})
public final class TrafficsScreenActivity_ViewBinder implements butterknife.internal.ViewBinder<com.cyleto.security.trafficstat.activity.TrafficsScreenActivity> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final com.cyleto.security.trafficstat.activity.TrafficsScreenActivity target, Object source) {
    return new TrafficsScreenUnbinder<>(target, finder, source);
  }
}
