/*
 * Supplies the binding for TrafficstatActivity. Each bind call builds a new
 * TrafficstatActivityBinding for the target from the given source and returns it as the Unbinder.
 */
package com.cyleto.security.trafficstat.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TrafficstatActivity_ViewBinder implements ViewBinder<TrafficstatActivity> {
  @Override public Unbinder bind(Finder finder, TrafficstatActivity target,
                                                   Object source) {
    return new TrafficstatActivityBinding<>(target, finder, source);
  }
}
