/*
 * Hands ButterKnife binding for a BoosterService to a new BoosterServiceUnbinder built from the
 * target, the finder and the source.
 */
package com.cyleto.security.boost;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BoosterService_ViewBinder implements ViewBinder<BoosterService> {
  @Override
  public Unbinder bind(Finder finder, final BoosterService target, Object source) {
    return new BoosterServiceUnbinder<>(target, finder, source);
  }
}
