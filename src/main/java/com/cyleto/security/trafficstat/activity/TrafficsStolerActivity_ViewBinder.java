/*
 * ButterKnife view binder that hands TrafficsStolerActivity's @BindView fields to
 * TrafficsStolerActivityBinding, together with the finder and source view.
 */
package com.cyleto.security.trafficstat.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TrafficsStolerActivity_ViewBinder implements ViewBinder<TrafficsStolerActivity> {
  @Override
  public Unbinder bind(Finder finder, TrafficsStolerActivity target, Object source) {
    return new TrafficsStolerActivityBinding<>(target, finder, source);
  }
}
