/*
 * Binds ResultAppLockFragment through ButterKnife: bind passes the target, finder and source to a
 * new ResultAppLockFragmentUnbinder and returns that unbinder.
 */
package com.cyleto.security.security.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResultAppLockFragment_ViewBinder implements ViewBinder<ResultAppLockFragment> {
  @Override
  public Unbinder bind(Finder finder, ResultAppLockFragment target, Object source) {
    return new ResultAppLockFragmentUnbinder<>(target, finder, source);
  }
}
