/*
 * ButterKnife binder for TrafficsDetailActivity. bind passes the target, finder and source
 * unchanged to a new TrafficsDetailUnbinder and returns it.
 */
package com.cyleto.security.trafficstat.activity;

import butterknife.Unbinder;

@SuppressWarnings({
    "UnusedAssignment", "ConstantConditions"
})
public final class TrafficsDetailActivity_ViewBinder implements butterknife.internal.ViewBinder<com.cyleto.security.trafficstat.activity.TrafficsDetailActivity> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final com.cyleto.security.trafficstat.activity.TrafficsDetailActivity target, Object source) {
    return new TrafficsDetailUnbinder<>(target, finder, source);
  }
}
