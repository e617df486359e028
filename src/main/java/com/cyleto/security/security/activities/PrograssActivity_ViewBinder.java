package com.cyleto.security.security.activities;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife binder for PrograssActivity; the view lookups are done by PrograssActivity_ViewBinding.
 */
public final class PrograssActivity_ViewBinder implements ViewBinder<PrograssActivity> {
  @Override
  public Unbinder bind(Finder finder, PrograssActivity target, Object source) {
    return new PrograssActivity_ViewBinding<>(target, finder, source);
  }
}
