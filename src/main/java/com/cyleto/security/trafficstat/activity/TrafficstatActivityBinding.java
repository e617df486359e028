/*
 * Binds the views of the traffic statistics screen to fields of a TrafficstatActivity and releases
 * them on request; the views include a chart, a list, toolbar controls, a wave view and a stop
 * checkbox. The constructor assigns sixteen views in turn by resource id through the Butter Knife
 * Finder. unbind sets each of those same sixteen fields to null and then forgets the target. The
 * two methods must be kept in step: a field bound here but missed in unbind would keep its view
 * reachable after the screen is gone.
 */
package com.cyleto.security.trafficstat.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.example.trafficlib.chart.TrafficChartView;
import com.cyleto.security.R;
import com.cyleto.security.security.widget.WaterWaveView;

public class TrafficstatActivityBinding<T extends TrafficstatActivity> implements Unbinder {
  protected T target;

  /**
   * Because every lookup is required, the layout behind obj must contain all sixteen ids with the
   * listed view types, or binding stops with an error naming the field.
   */
  public TrafficstatActivityBinding(T target, Finder source, Object obj) {
    this.target = target;

    target.lineView = source.findRequiredViewAsType(obj, R.id.line_view, "field 'lineView'", TrafficChartView.class);
    target.thieveUp = source.findRequiredViewAsType(obj, R.id.thieve_up, "field 'thieveUp'", Button.class);
    target.thieveDown = source.findRequiredViewAsType(obj, R.id.thieve_down, "field 'thieveDown'", Button.class);
    target.linearView = source.findRequiredViewAsType(obj, R.id.linear_view, "field 'linearView'", LinearLayout.class);
    target.textUp = source.findRequiredViewAsType(obj, R.id.text_up, "field 'textUp'", TextView.class);
    target.textDown = source.findRequiredViewAsType(obj, R.id.text_down, "field 'textDown'", TextView.class);
    target.linearText = source.findRequiredViewAsType(obj, R.id.linear_text, "field 'linearText'", LinearLayout.class);
    target.traffRecycler = source.findRequiredViewAsType(obj, R.id.traff_recycler, "field 'traffRecycler'", RecyclerView.class);
    target.rightButton = source.findRequiredViewAsType(obj, R.id.right_button, "field 'rightButton'", ImageButton.class);
    target.toolbarTitle = source.findRequiredViewAsType(obj, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.liftButton = source.findRequiredViewAsType(obj, R.id.lift_button, "field 'liftButton'", ImageButton.class);
    target.toolbar = source.findRequiredViewAsType(obj, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.up = source.findRequiredViewAsType(obj, R.id.up, "field 'up'", TextView.class);
    target.down = source.findRequiredViewAsType(obj, R.id.down, "field 'down'", TextView.class);
    target.waterView = source.findRequiredViewAsType(obj, R.id.water_view, "field 'waterView'", WaterWaveView.class);
    target.btnStop = source.findRequiredViewAsType(obj, R.id.btn_stop, "field 'btnStop'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null check turns a repeated unbind into an IllegalStateException rather than a silent
    // no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lineView = null;
    target.thieveUp = null;
    target.thieveDown = null;
    target.linearView = null;
    target.textUp = null;
    target.textDown = null;
    target.linearText = null;
    target.traffRecycler = null;
    target.rightButton = null;
    target.toolbarTitle = null;
    target.liftButton = null;
    target.toolbar = null;
    target.up = null;
    target.down = null;
    target.waterView = null;
    target.btnStop = null;

    // Dropping the target last is what arms the check above for any later call.
    this.target = null;
  }
}
