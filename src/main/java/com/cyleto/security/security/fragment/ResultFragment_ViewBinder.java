/*
 * Binds ResultFragment through ButterKnife by returning a new ResultFragmentUnbinder built from
 * the target, finder and source.
 */
package com.cyleto.security.security.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ResultFragment_ViewBinder implements ViewBinder<ResultFragment> {
  @Override
  public Unbinder bind(Finder finder, ResultFragment target, Object source) {
    return new ResultFragmentUnbinder<>(target, finder, source);
  }
}
