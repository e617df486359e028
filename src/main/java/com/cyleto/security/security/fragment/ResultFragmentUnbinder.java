package com.cyleto.security.security.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.airbnb.lottie.LottieAnimationView;
import com.cyleto.security.R;

/**
 * Fills ResultFragment's view fields from the layout and clears them again in unbind.
 */
public class ResultFragmentUnbinder<T extends ResultFragment> implements Unbinder {
  protected T target;

  public ResultFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.titleBarContainer = finder.findRequiredViewAsType(source, R.id.title_bar_container, "field 'titleBarContainer'", FrameLayout.class);
    target.optimized = finder.findRequiredViewAsType(source, R.id.optimized, "field 'optimized'", TextView.class);
    target.optimizedDesc = finder.findRequiredViewAsType(source, R.id.optimized_desc, "field 'optimizedDesc'", TextView.class);
    target.upArrow = finder.findRequiredViewAsType(source, R.id.up_arrow, "field 'upArrow'", ImageView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.adRecycle = finder.findRequiredViewAsType(source, R.id.ad_recycle, "field 'adRecycle'", RecyclerView.class);
    target.celebration = finder.findRequiredViewAsType(source, R.id.celebration, "field 'celebration'", LottieAnimationView.class);
    target.celebrationContainer = finder.findRequiredView(source, R.id.celebration_container, "field 'celebrationContainer'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBarContainer = null;
    target.optimized = null;
    target.optimizedDesc = null;
    target.upArrow = null;
    target.title = null;
    target.adRecycle = null;
    target.celebration = null;
    target.celebrationContainer = null;

    this.target = null;
  }
}
