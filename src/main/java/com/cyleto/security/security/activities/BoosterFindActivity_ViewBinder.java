/*
 * Connects ButterKnife to BoosterFindActivity: bind returns a BoosterFindActivityBinding built
 * from the target, finder and source.
 */
package com.cyleto.security.security.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BoosterFindActivity_ViewBinder implements ViewBinder<BoosterFindActivity> {
  @Override
  public Unbinder bind(Finder finder, BoosterFindActivity target, Object source) {
    return new BoosterFindActivityBinding<>(target, finder, source);
  }
}
