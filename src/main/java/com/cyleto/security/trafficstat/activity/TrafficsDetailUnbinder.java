/*
 * Binds the app detail screen's views onto a TrafficsDetailActivity: toolbar controls, an ad
 * container, an image and a name, four detailDesN texts each followed by a value text, a
 * LinearLayout and two buttons. The constructor resolves each id against source, and unbind
 * reverses this field by field and then forgets the target. The constructor runs first and unbind
 * at most once, because a second call hits the null guard.
 */
package com.cyleto.security.trafficstat.activity;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyleto.security.R;

public class TrafficsDetailUnbinder<T extends TrafficsDetailActivity> implements Unbinder {
    /**
     * The bound activity. It is set in the constructor and cleared to null at the end of unbind.
     */
    protected T target;

    /**
     * Each lookup is required. If the layout lacks any of these ids, or holds a view of another
     * class, the ButterKnife finder throws part way through, and the fields after that point stay
     * unset.
     */
    public TrafficsDetailUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        target.rightButton = finder.findRequiredViewAsType(source, R.id.right_button, "field 'rightButton'", ImageButton.class);
        target.toolbarTitle = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.liftButton = finder.findRequiredViewAsType(source, R.id.lift_button, "field 'liftButton'", ImageButton.class);
        target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
        target.linearAd = finder.findRequiredViewAsType(source, R.id.linear_ad, "field 'linearAd'", LinearLayout.class);
        // Looked up with findRequiredView, which does no class check. tenLine is therefore taken
        // as a plain View, and any widget type with that id is accepted.
        target.tenLine = finder.findRequiredView(source, R.id.ten_line, "field 'tenLine'");
        target.detailImg = finder.findRequiredViewAsType(source, R.id.detail_img, "field 'detailImg'", ImageView.class);
        target.detailName = finder.findRequiredViewAsType(source, R.id.detail_name, "field 'detailName'", TextView.class);
        target.detailDes1 = finder.findRequiredViewAsType(source, R.id.detail_des1, "field 'detailDes1'", TextView.class);
        target.screenTime = finder.findRequiredViewAsType(source, R.id.screen_time, "field 'screenTime'", TextView.class);
        target.detailDes2 = finder.findRequiredViewAsType(source, R.id.detail_des2, "field 'detailDes2'", TextView.class);
        target.cpuTime = finder.findRequiredViewAsType(source, R.id.cpu_time, "field 'cpuTime'", TextView.class);
        target.detailDes3 = finder.findRequiredViewAsType(source, R.id.detail_des3, "field 'detailDes3'", TextView.class);
        target.uploadData = finder.findRequiredViewAsType(source, R.id.upload_data, "field 'uploadData'", TextView.class);
        target.detailDes4 = finder.findRequiredViewAsType(source, R.id.detail_des4, "field 'detailDes4'", TextView.class);
        target.downData = finder.findRequiredViewAsType(source, R.id.down_data, "field 'downData'", TextView.class);
        target.detailLinear = finder.findRequiredViewAsType(source, R.id.detail_linear, "field 'detailLinear'", LinearLayout.class);
        target.detailShutdown = finder.findRequiredViewAsType(source, R.id.detail_shutdown, "field 'detailShutdown'", Button.class);
        target.detailUninstall = finder.findRequiredViewAsType(source, R.id.detail_uninstall, "field 'detailUninstall'", Button.class);
    }

    @Override
    public void unbind() {
        // A null target means unbind has already run. The exception reports this instead of doing
        // a silent second pass.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.rightButton = null;
        target.toolbarTitle = null;
        target.liftButton = null;
        target.toolbar = null;
        target.linearAd = null;
        target.tenLine = null;
        target.detailImg = null;
        target.detailName = null;
        target.detailDes1 = null;
        target.screenTime = null;
        target.detailDes2 = null;
        target.cpuTime = null;
        target.detailDes3 = null;
        target.uploadData = null;
        target.detailDes4 = null;
        target.downData = null;
        target.detailLinear = null;
        target.detailShutdown = null;
        target.detailUninstall = null;

        this.target = null;
    }
}
