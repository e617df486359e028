/*
 * Binds the view fields of a PrograssActivity to the views found in its layout, and clears them on
 * unbind. The constructor fetches each id through the Butterknife Finder as a required view and
 * stores it on the target; most lookups give a class, including several app widgets and a Lottie
 * animation view. unbind nulls the same fields and then its target reference. Construct once and
 * unbind once, because a repeated unbind throws IllegalStateException.
 */
package com.cyleto.security.security.activities;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.cyleto.security.R;
import com.cyleto.security.security.widget.MaxCircleView;
import com.cyleto.security.security.widget.PragrossView;
import com.cyleto.security.security.widget.StokenCircleView;
import com.cyleto.security.security.widget.ThreeColorView;
import com.cyleto.security.security.widget.ThreeImageView;
import butterknife.internal.Finder;

/**
 * Typed on T so a subclass of PrograssActivity can reuse the binding for the fields it inherits.
 */
public class PrograssActivity_ViewBinding<T extends PrograssActivity> implements Unbinder {
  /**
   * Held until unbind, which sets it to null to mark the bindings as cleared.
   */
  protected T target;

  /**
   * Every lookup is required: if the layout lacks one of these ids, or has a view of a different
   * class there, construction fails instead of leaving a field null.
   */
  public PrograssActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // progressView, threeImage, stokenView, threeColor and circleView use the app's own widget
    // classes, so the layout must declare exactly those classes at these ids.
    target.progressView = finder.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", PragrossView.class);
    target.imgThreat = finder.findRequiredViewAsType(source, R.id.img_threat, "field 'imgThreat'", ImageView.class);
    target.imgBooster = finder.findRequiredViewAsType(source, R.id.img_booster, "field 'imgBooster'", ImageView.class);
    target.textThreat = finder.findRequiredViewAsType(source, R.id.text_threat, "field 'textThreat'", TextView.class);
    target.textPrivact = finder.findRequiredViewAsType(source, R.id.text_privact, "field 'textPrivact'", TextView.class);
    target.threeImage = finder.findRequiredViewAsType(source, R.id.three_image, "field 'threeImage'", ThreeImageView.class);
    target.stokenView = finder.findRequiredViewAsType(source, R.id.stoken_view, "field 'stokenView'", StokenCircleView.class);
    // imgLook is bound as a LottieAnimationView, so the layout must declare one at this id.
    target.imgLook = finder.findRequiredViewAsType(source, R.id.img_look, "field 'imgLook'", LottieAnimationView.class);
    target.threeColor = finder.findRequiredViewAsType(source, R.id.three_color, "field 'threeColor'", ThreeColorView.class);
    target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    // No class is passed for transView, so the Finder only checks that the id exists, and the view
    // is assigned as a plain View.
    target.transView = finder.findRequiredView(source, R.id.trans_view, "field 'transView'");
    target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
    target.mainBg = finder.findRequiredViewAsType(source, R.id.main_bg, "field 'mainBg'", RelativeLayout.class);
    target.circleView = finder.findRequiredViewAsType(source, R.id.circle_view, "field 'circleView'", MaxCircleView.class);
    target.appSize = finder.findRequiredViewAsType(source, R.id.app_size, "field 'appSize'", TextView.class);
    target.cleanList = finder.findRequiredViewAsType(source, R.id.clean_list, "field 'cleanList'", ListView.class);
    target.llApp = finder.findRequiredViewAsType(source, R.id.ll_app, "field 'llApp'", LinearLayout.class);
    target.containerFragment = finder.findRequiredViewAsType(source, R.id.container_fragment, "field 'containerFragment'", FrameLayout.class);
    target.textBoost = finder.findRequiredViewAsType(source, R.id.text_boost, "field 'textBoost'", TextView.class);
    target.resultContainer = finder.findRequiredViewAsType(source, R.id.result_container, "field 'resultContainer'", FrameLayout.class);
    target.imgDun = finder.findRequiredViewAsType(source, R.id.img_dun, "field 'imgDun'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled only at the end of unbind, so null here means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Each field set in the constructor is cleared here, so the activity keeps no views from a
    // layout being destroyed.
    target.progressView = null;
    target.imgThreat = null;
    target.imgBooster = null;
    target.textThreat = null;
    target.textPrivact = null;
    target.threeImage = null;
    target.stokenView = null;
    target.imgLook = null;
    target.threeColor = null;
    target.rightButton = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.transView = null;
    target.liftButton = null;
    target.mainBg = null;
    target.circleView = null;
    target.appSize = null;
    target.cleanList = null;
    target.llApp = null;
    target.containerFragment = null;
    target.textBoost = null;
    target.resultContainer = null;
    target.imgDun = null;

    // Cleared after the fields, so the guard above catches any later call.
    this.target = null;
  }
}
