package com.cyleto.security.security.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.cyleto.security.R;

/**
 * Fills ResultAppLockFragment's view fields from the layout, sends the protect button's clicks to
 * protectApp, and clears both again in unbind.
 */
public class ResultAppLockFragmentUnbinder<T extends ResultAppLockFragment> implements Unbinder {
  protected T target;

  private View viewFramelayoutProtect;

  public ResultAppLockFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.rvAppLock = finder.findRequiredViewAsType(source, R.id.rv_app_lock, "field 'rvAppLock'", RecyclerView.class);
    target.linear = finder.findRequiredViewAsType(source, R.id.ll, "field 'linear'", LinearLayout.class);
    View view = finder.findRequiredView(source, R.id.framelayout_protect, "field 'framelayoutProtect' and method 'protectApp'");
    target.framelayoutProtect = finder.castView(view, R.id.framelayout_protect, "field 'framelayoutProtect'", FrameLayout.class);
    viewFramelayoutProtect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.protectApp();
      }
    });
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDecription = finder.findRequiredViewAsType(source, R.id.tv_decription, "field 'tvDecription'", TextView.class);
    target.tvProtect = finder.findRequiredViewAsType(source, R.id.tv_protect, "field 'tvProtect'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvAppLock = null;
    target.linear = null;
    target.framelayoutProtect = null;
    target.toolbarTitle = null;
    target.rightButton = null;
    target.liftButton = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.tvDecription = null;
    target.tvProtect = null;

    viewFramelayoutProtect.setOnClickListener(null);
    viewFramelayoutProtect = null;

    this.target = null;
  }
}
