/*
 * Wires the 57 view fields of MainActivity to their views in the layout and clears them on unbind.
 * The constructor runs one ButterKnife Finder lookup per field, top to bottom. Each lookup throws
 * if its id is absent or holds a view of another class, so a layout change that drops or retypes
 * any of these views breaks binding for the whole screen. unbind() nulls exactly the same 57
 * fields in the same order, then the target, so it can run only once per binder.
 */
package com.cyleto.security.security.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.cyleto.security.R;
import com.cyleto.security.security.widget.ButtomBgView;
import com.cyleto.security.security.widget.ThreeCircleView;

public class MainActivityBinder<T extends MainActivity> implements Unbinder {
  /**
   * Held only between construction and unbind(); its null state is the single flag that marks the
   * binding as spent.
   */
  protected T target;

  /**
   * Lookups run in the order written here; when one throws, the fields after it keep their
   * previous values, so the activity's views are not all set if construction fails.
   */
  public MainActivityBinder(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    // ThreeCircleView and ButtomBgView are project widgets, so their ids must resolve to exactly
    // those classes or their subclasses in the layout.
    target.threeCircle = finder.findRequiredViewAsType(source, R.id.three_circle, "field 'threeCircle'", ThreeCircleView.class);
    target.tvScan = finder.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
    target.tvAppSystem = finder.findRequiredViewAsType(source, R.id.tv_app_system, "field 'tvAppSystem'", TextView.class);
    target.scanGroup = finder.findRequiredViewAsType(source, R.id.scan_group, "field 'scanGroup'", LinearLayout.class);
    // centerView and clickView use the untyped lookup and are therefore bound as plain View,
    // accepting any widget class for these ids.
    target.centerView = finder.findRequiredView(source, R.id.center_view, "field 'centerView'");
    target.desText = finder.findRequiredViewAsType(source, R.id.des_text, "field 'desText'", TextView.class);
    target.resProblem = finder.findRequiredViewAsType(source, R.id.res_problem, "field 'resProblem'", TextView.class);
    target.clickView = finder.findRequiredView(source, R.id.click_view, "field 'clickView'");
    target.buttomView = finder.findRequiredViewAsType(source, R.id.buttom_view, "field 'buttomView'", ButtomBgView.class);
    // Several LottieAnimationView fields are bound: here, and for look, booster, lottieAd and
    // sideAnim. Each of those ids must map to a Lottie view, not an ImageView.
    target.imageThreat = finder.findRequiredViewAsType(source, R.id.image_threat, "field 'imageThreat'", LottieAnimationView.class);
    target.tvClean = finder.findRequiredViewAsType(source, R.id.tv_clean, "field 'tvClean'", TextView.class);
    target.toThreat = finder.findRequiredViewAsType(source, R.id.to_threat, "field 'toThreat'", LinearLayout.class);
    target.imageLook = finder.findRequiredViewAsType(source, R.id.image_look, "field 'imageLook'", LottieAnimationView.class);
    target.tvLook = finder.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    target.toLook = finder.findRequiredViewAsType(source, R.id.to_look, "field 'toLook'", LinearLayout.class);
    target.imageBooster = finder.findRequiredViewAsType(source, R.id.image_booster, "field 'imageBooster'", LottieAnimationView.class);
    target.tvBooster = finder.findRequiredViewAsType(source, R.id.tv_booster, "field 'tvBooster'", TextView.class);
    target.toBooster = finder.findRequiredViewAsType(source, R.id.to_booster, "field 'toBooster'", LinearLayout.class);
    target.bottomGroup = finder.findRequiredViewAsType(source, R.id.bottom_group, "field 'bottomGroup'", LinearLayout.class);
    // Unlike the other toolbar binders there is no liftButton lookup here, and lottieAd sits
    // between toolbarTitle and toolbar, so MainActivity's liftButton is never set by this binder.
    target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.lottieAd = finder.findRequiredViewAsType(source, R.id.lottie_ad, "field 'lottieAd'", LottieAnimationView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.sideAnim = finder.findRequiredViewAsType(source, R.id.side_anim, "field 'sideAnim'", LottieAnimationView.class);
    // From here most fields come in groups of an ImageView, sometimes a size TextView, and a
    // RelativeLayout row, for example imgBooster, boostSize and rlBooster. imgBooster is a
    // different field and id from imageBooster above.
    target.imgAppLock = finder.findRequiredViewAsType(source, R.id.img_app_lock, "field 'imgAppLock'", ImageView.class);
    target.lookSize = finder.findRequiredViewAsType(source, R.id.look_size, "field 'lookSize'", TextView.class);
    target.rlLook = finder.findRequiredViewAsType(source, R.id.rl_look, "field 'rlLook'", RelativeLayout.class);
    target.imgBooster = finder.findRequiredViewAsType(source, R.id.img_booster, "field 'imgBooster'", ImageView.class);
    target.boostSize = finder.findRequiredViewAsType(source, R.id.boost_size, "field 'boostSize'", TextView.class);
    target.rlBooster = finder.findRequiredViewAsType(source, R.id.rl_booster, "field 'rlBooster'", RelativeLayout.class);
    target.imgClean = finder.findRequiredViewAsType(source, R.id.img_clean, "field 'imgClean'", ImageView.class);
    target.cleanSize = finder.findRequiredViewAsType(source, R.id.clean_size, "field 'cleanSize'", TextView.class);
    target.rlClean = finder.findRequiredViewAsType(source, R.id.rl_clean, "field 'rlClean'", RelativeLayout.class);
    target.imgCpu = finder.findRequiredViewAsType(source, R.id.img_cpu, "field 'imgCpu'", ImageView.class);
    target.cpuSize = finder.findRequiredViewAsType(source, R.id.cpu_size, "field 'cpuSize'", TextView.class);
    // The field and id here are rlCup, matching the spelling of R.id.rl_cup; renaming only one
    // side breaks compilation or lookup.
    target.rlCup = finder.findRequiredViewAsType(source, R.id.rl_cup, "field 'rlCup'", RelativeLayout.class);
    target.imgBattery = finder.findRequiredViewAsType(source, R.id.img_battery, "field 'imgBattery'", ImageView.class);
    target.powerSize = finder.findRequiredViewAsType(source, R.id.power_size, "field 'powerSize'", TextView.class);
    target.rlBattery = finder.findRequiredViewAsType(source, R.id.rl_battery, "field 'rlBattery'", RelativeLayout.class);
    target.imgUs = finder.findRequiredViewAsType(source, R.id.img_us, "field 'imgUs'", ImageView.class);
    target.rlUs = finder.findRequiredViewAsType(source, R.id.rl_us, "field 'rlUs'", RelativeLayout.class);
    target.imgInfor = finder.findRequiredViewAsType(source, R.id.img_infor, "field 'imgInfor'", ImageView.class);
    target.rlInfor = finder.findRequiredViewAsType(source, R.id.rl_infor, "field 'rlInfor'", RelativeLayout.class);
    target.imgSetting = finder.findRequiredViewAsType(source, R.id.img_setting, "field 'imgSetting'", ImageView.class);
    target.rlSetting = finder.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    target.leftNavigation = finder.findRequiredViewAsType(source, R.id.left_navigation, "field 'leftNavigation'", LinearLayout.class);
    // mainDrawlayout is bound as a support DrawerLayout and leftNavigation as a LinearLayout, so
    // the layout elements with these ids must be those classes.
    target.mainDrawlayout = finder.findRequiredViewAsType(source, R.id.main_drawlayout, "field 'mainDrawlayout'", DrawerLayout.class);
    // rlTrafficstat is checked only as ViewGroup, the loosest container type in this binder, so
    // any layout container works for this id, while rlTraffic below must be a RelativeLayout.
    target.rlTrafficstat = finder.findRequiredViewAsType(source, R.id.rl_trafficstat, "field 'rlTrafficstat'", ViewGroup.class);
    target.imgTrafficstat = finder.findRequiredViewAsType(source, R.id.img_trafficstat, "field 'imgTrafficstat'", ImageView.class);
    target.imgTraffic = finder.findRequiredViewAsType(source, R.id.img_traffic, "field 'imgTraffic'", ImageView.class);
    target.rlTraffic = finder.findRequiredViewAsType(source, R.id.rl_traffic, "field 'rlTraffic'", RelativeLayout.class);
    target.notific = finder.findRequiredViewAsType(source, R.id.notific, "field 'notific'", ImageView.class);
    target.rlNotific = finder.findRequiredViewAsType(source, R.id.rl_notific, "field 'rlNotific'", RelativeLayout.class);
    target.imgDeepclean = finder.findRequiredViewAsType(source, R.id.img_deepclean, "field 'imgDeepclean'", ImageView.class);
    target.rlDeepclean = finder.findRequiredViewAsType(source, R.id.rl_deepclean, "field 'rlDeepclean'", RelativeLayout.class);
    target.vrius = finder.findRequiredViewAsType(source, R.id.vrius, "field 'vrius'", ImageView.class);
    target.rlVrius = finder.findRequiredViewAsType(source, R.id.rl_vrius, "field 'rlVrius'", RelativeLayout.class);
  }

  /**
   * Nulls all 57 fields so the activity stops referencing views of a layout that is being torn
   * down, then drops target.
   */
  @Override public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The order matches the constructor; any field added there must also be added here, or it
    // keeps its view after unbind.
    target.threeCircle = null;
    target.tvScan = null;
    target.tvAppSystem = null;
    target.scanGroup = null;
    target.centerView = null;
    target.desText = null;
    target.resProblem = null;
    target.clickView = null;
    target.buttomView = null;
    target.imageThreat = null;
    target.tvClean = null;
    target.toThreat = null;
    target.imageLook = null;
    target.tvLook = null;
    target.toLook = null;
    target.imageBooster = null;
    target.tvBooster = null;
    target.toBooster = null;
    target.bottomGroup = null;
    target.rightButton = null;
    target.toolbarTitle = null;
    target.lottieAd = null;
    target.toolbar = null;
    target.sideAnim = null;
    target.imgAppLock = null;
    target.lookSize = null;
    target.rlLook = null;
    target.imgBooster = null;
    target.boostSize = null;
    target.rlBooster = null;
    target.imgClean = null;
    target.cleanSize = null;
    target.rlClean = null;
    target.imgCpu = null;
    target.cpuSize = null;
    target.rlCup = null;
    target.imgBattery = null;
    target.powerSize = null;
    target.rlBattery = null;
    target.imgUs = null;
    target.rlUs = null;
    target.imgInfor = null;
    target.rlInfor = null;
    target.imgSetting = null;
    target.rlSetting = null;
    target.leftNavigation = null;
    target.mainDrawlayout = null;
    target.rlTrafficstat = null;
    target.imgTrafficstat = null;
    target.imgTraffic = null;
    target.rlTraffic = null;
    target.notific = null;
    target.rlNotific = null;
    target.imgDeepclean = null;
    target.rlDeepclean = null;
    target.vrius = null;
    target.rlVrius = null;

    // After this the binder holds nothing, and any later call reaches only the exception above.
    this.target = null;
  }
}
