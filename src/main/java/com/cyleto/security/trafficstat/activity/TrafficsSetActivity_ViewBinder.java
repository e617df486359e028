/*
 * ButterKnife view binder that hands TrafficsSetActivity's @BindView fields to TrafficsSetBinder,
 * together with the finder and source view.
 */
package com.cyleto.security.trafficstat.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TrafficsSetActivity_ViewBinder implements ViewBinder<TrafficsSetActivity> {
  @Override
  public Unbinder bind(Finder finder, TrafficsSetActivity target, Object source) {
    return new TrafficsSetBinder<>(target, finder, source);
  }
}
