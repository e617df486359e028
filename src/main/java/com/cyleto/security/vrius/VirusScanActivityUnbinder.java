/*
 * Fills the bound view fields of a VirusScanActivity and later clears them. The constructor looks
 * up each view id in source through the Finder and casts it to the field's type. unbind sets every
 * one of those fields and the held target to null. It may run once per instance; a second call
 * throws because target is already null.
 */
package com.cyleto.security.vrius;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.airbnb.lottie.LottieAnimationView;
import com.cyleto.security.R;
import com.cyleto.security.vrius.view.MaxBallView;
import com.cyleto.security.vrius.view.ScanVirusView;

public class VirusScanActivityUnbinder<T extends VirusScanActivity> implements Unbinder {
  /**
   * Held only between construction and unbind; its null state marks the bindings as cleared.
   */
  protected T target;

  public VirusScanActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from source or the view has another
    // type, and the quoted field name goes into that error message.
    target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.searchAn = finder.findRequiredViewAsType(source, R.id.search_an, "field 'searchAn'", LottieAnimationView.class);
    target.resultContainer = finder.findRequiredViewAsType(source, R.id.result_container, "field 'resultContainer'", FrameLayout.class);
    target.scanView = finder.findRequiredViewAsType(source, R.id.scan_view, "field 'scanView'", ScanVirusView.class);
    // centerView is a plain View, so no cast type is passed.
    target.centerView = finder.findRequiredView(source, R.id.center_view, "field 'centerView'");
    target.filesPath = finder.findRequiredViewAsType(source, R.id.files_path, "field 'filesPath'", TextView.class);
    target.ballView = finder.findRequiredViewAsType(source, R.id.ball_view, "field 'ballView'", MaxBallView.class);
    target.cleanList = finder.findRequiredViewAsType(source, R.id.clean_list, "field 'cleanList'", ListView.class);
    target.delete = finder.findRequiredViewAsType(source, R.id.delete, "field 'delete'", TextView.class);
    target.textLinear = finder.findRequiredViewAsType(source, R.id.text_linear, "field 'textLinear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind on the same instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rightButton = null;
    target.toolbarTitle = null;
    target.liftButton = null;
    target.toolbar = null;
    target.searchAn = null;
    target.resultContainer = null;
    target.scanView = null;
    target.centerView = null;
    target.filesPath = null;
    target.ballView = null;
    target.cleanList = null;
    target.delete = null;
    target.textLinear = null;

    this.target = null;
  }
}
