/*
 * Binds a three-row screen onto a TrafficsScreenActivity: a close image, an ad container and, for
 * rows 1 to 3, the same six views each. Each row has an image, a name, rx and tx texts, a detail
 * text and its LinearLayout container, and their ids end in the row number. unbind nulls all
 * twenty fields in the order they were bound, then the target.
 */
package com.cyleto.security.trafficstat.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyleto.security.R;

public class TrafficsScreenUnbinder<T extends TrafficsScreenActivity> implements Unbinder {
    protected T target;

    public TrafficsScreenUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // All lookups are required. The ButterKnife finder throws if source lacks an id, or if the
        // view found is not of the class named.
        target.screenClose = finder.findRequiredViewAsType(source, R.id.screen_close, "field 'screenClose'", ImageView.class);
        target.itemImg1 = finder.findRequiredViewAsType(source, R.id.item_img_1, "field 'itemImg1'", ImageView.class);
        target.itemName1 = finder.findRequiredViewAsType(source, R.id.item_name_1, "field 'itemName1'", TextView.class);
        target.itemRx1 = finder.findRequiredViewAsType(source, R.id.item_rx_1, "field 'itemRx1'", TextView.class);
        target.itemTx1 = finder.findRequiredViewAsType(source, R.id.item_tx_1, "field 'itemTx1'", TextView.class);
        // The btn_detail views are bound as TextView, not Button. Any TextView subclass in the
        // layout, Button included, satisfies the cast.
        target.btnDetail1 = finder.findRequiredViewAsType(source, R.id.btn_detail_1, "field 'btnDetail1'", TextView.class);
        target.itemOne = finder.findRequiredViewAsType(source, R.id.item_one, "field 'itemOne'", LinearLayout.class);
        target.itemImg2 = finder.findRequiredViewAsType(source, R.id.item_img_2, "field 'itemImg2'", ImageView.class);
        target.itemName2 = finder.findRequiredViewAsType(source, R.id.item_name_2, "field 'itemName2'", TextView.class);
        target.itemRx2 = finder.findRequiredViewAsType(source, R.id.item_rx_2, "field 'itemRx2'", TextView.class);
        target.itemTx2 = finder.findRequiredViewAsType(source, R.id.item_tx_2, "field 'itemTx2'", TextView.class);
        target.btnDetail2 = finder.findRequiredViewAsType(source, R.id.btn_detail_2, "field 'btnDetail2'", TextView.class);
        target.itemTwo = finder.findRequiredViewAsType(source, R.id.item_two, "field 'itemTwo'", LinearLayout.class);
        target.itemImg3 = finder.findRequiredViewAsType(source, R.id.item_img_3, "field 'itemImg3'", ImageView.class);
        target.itemName3 = finder.findRequiredViewAsType(source, R.id.item_name_3, "field 'itemName3'", TextView.class);
        target.itemRx3 = finder.findRequiredViewAsType(source, R.id.item_rx_3, "field 'itemRx3'", TextView.class);
        target.itemTx3 = finder.findRequiredViewAsType(source, R.id.item_tx_3, "field 'itemTx3'", TextView.class);
        target.btnDetail3 = finder.findRequiredViewAsType(source, R.id.btn_detail_3, "field 'btnDetail3'", TextView.class);
        target.itemThree = finder.findRequiredViewAsType(source, R.id.item_three, "field 'itemThree'", LinearLayout.class);
        target.linearAd = finder.findRequiredViewAsType(source, R.id.linear_ad, "field 'linearAd'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A second call finds target null and throws, because the first call cleared it at the
        // end.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.screenClose = null;
        target.itemImg1 = null;
        target.itemName1 = null;
        target.itemRx1 = null;
        target.itemTx1 = null;
        target.btnDetail1 = null;
        target.itemOne = null;
        target.itemImg2 = null;
        target.itemName2 = null;
        target.itemRx2 = null;
        target.itemTx2 = null;
        target.btnDetail2 = null;
        target.itemTwo = null;
        target.itemImg3 = null;
        target.itemName3 = null;
        target.itemRx3 = null;
        target.itemTx3 = null;
        target.btnDetail3 = null;
        target.itemThree = null;
        target.linearAd = null;

        // Cleared after the view fields, so the activity reference is held until every field has
        // been reset.
        this.target = null;
    }
}
