/*
 * Hands ButterKnife binding for a BoosterWindowController to a new BoosterWindowUnbinder built
 * from the target, the finder and the source.
 */
package com.cyleto.security.boost;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BoosterWindowController_ViewBinder implements ViewBinder<BoosterWindowController> {
  @Override
  public Unbinder bind(Finder finder, final BoosterWindowController target,
      Object source) {
    return new BoosterWindowUnbinder<>(target, finder, source);
  }
}
