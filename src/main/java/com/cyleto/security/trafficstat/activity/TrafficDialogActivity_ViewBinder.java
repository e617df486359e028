/*
 * ButterKnife binder for TrafficDialogActivity. bind passes the target, finder and source
 * unchanged to a new TrafficDialogUnbinder and returns it.
 */
package com.cyleto.security.trafficstat.activity;

import butterknife.Unbinder;

@SuppressWarnings({
    "UnusedAssignment", "ConstantConditions"
})
public final class TrafficDialogActivity_ViewBinder implements butterknife.internal.ViewBinder<com.cyleto.security.trafficstat.activity.TrafficDialogActivity> {
  @Override
  public Unbinder bind(final butterknife.internal.Finder finder, final com.cyleto.security.trafficstat.activity.TrafficDialogActivity target, Object source) {
    return new TrafficDialogUnbinder<>(target, finder, source);
  }
}
