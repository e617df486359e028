/*
 * Fills the view fields of a BoosterFindActivity from its layout and empties them again on unbind.
 * The constructor walks eighteen ids in a fixed order, each through the ButterKnife Finder. The
 * Finder throws if a view is absent or not of the requested class, which leaves the later fields
 * unset. unbind() reverses this by nulling the same eighteen fields and then dropping the target,
 * after which the binding cannot be reused.
 */
package com.cyleto.security.security.activities;

import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.cyleto.security.R;
import com.cyleto.security.security.widget.ArcRotaView;

public class BoosterFindActivityBinding<T extends BoosterFindActivity> implements Unbinder {
  protected T target;

  /**
   * The description string in each lookup is used only to name the field in the exception thrown
   * when the view is missing or mistyped.
   */
  public BoosterFindActivityBinding(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    // ArcRotaView is a project widget and the cast is checked against that class, so changing this
    // view's class in the layout requires changing this type too.
    target.arcView = finder.findRequiredViewAsType(source, R.id.arc_view, "field 'arcView'", ArcRotaView.class);
    // Looked up without a type, so the field receives a plain View and any view class in the
    // layout is accepted for this id.
    target.centerView = finder.findRequiredView(source, R.id.center_view, "field 'centerView'");
    target.scantest = finder.findRequiredViewAsType(source, R.id.scantest, "field 'scantest'", TextView.class);
    target.searchAn = finder.findRequiredViewAsType(source, R.id.search_an, "field 'searchAn'", LottieAnimationView.class);
    target.expanList = finder.findRequiredViewAsType(source, R.id.expan_list, "field 'expanList'", ExpandableListView.class);
    target.tvMemoryBoost = finder.findRequiredViewAsType(source, R.id.tv_memory_boost, "field 'tvMemoryBoost'", TextView.class);
    target.tvFreeable = finder.findRequiredViewAsType(source, R.id.tv_freeable, "field 'tvFreeable'", TextView.class);
    target.tvMb = finder.findRequiredViewAsType(source, R.id.tv_mb, "field 'tvMb'", TextView.class);
    target.sizeLayout = finder.findRequiredViewAsType(source, R.id.size_layout, "field 'sizeLayout'", LinearLayout.class);
    target.tvCountRunningApp = finder.findRequiredViewAsType(source, R.id.tv_count_running_app, "field 'tvCountRunningApp'", TextView.class);
    target.headView = finder.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", RelativeLayout.class);
    target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.tvBoost = finder.findRequiredViewAsType(source, R.id.tv_boost, "field 'tvBoost'", TextView.class);
    target.framelayoutBoost = finder.findRequiredViewAsType(source, R.id.framelayout_boost, "field 'framelayoutBoost'", FrameLayout.class);
    target.resultContainer = finder.findRequiredViewAsType(source, R.id.result_container, "field 'resultContainer'", FrameLayout.class);
  }

  /**
   * Call at most once; a second call throws because target has already been set to null.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.arcView = null;
    target.centerView = null;
    target.scantest = null;
    target.searchAn = null;
    target.expanList = null;
    target.tvMemoryBoost = null;
    target.tvFreeable = null;
    target.tvMb = null;
    target.sizeLayout = null;
    target.tvCountRunningApp = null;
    target.headView = null;
    target.rightButton = null;
    target.toolbarTitle = null;
    target.liftButton = null;
    target.toolbar = null;
    target.tvBoost = null;
    target.framelayoutBoost = null;
    target.resultContainer = null;

    this.target = null;
  }
}
