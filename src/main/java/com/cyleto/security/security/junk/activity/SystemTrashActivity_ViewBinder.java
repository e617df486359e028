/*
 * ButterKnife calls this binder to bind a SystemTrashActivity. It passes its arguments straight to
 * SystemTrashActivityUnbinder, which does every lookup and is returned so the caller can unbind
 * later.
 */
package com.cyleto.security.security.junk.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SystemTrashActivity_ViewBinder implements ViewBinder<SystemTrashActivity> {
  @Override
  public Unbinder bind(Finder finder, SystemTrashActivity target, Object source) {
    return new SystemTrashActivityUnbinder<>(target, finder, source);
  }
}
