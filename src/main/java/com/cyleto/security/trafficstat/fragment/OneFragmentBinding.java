/*
 * Binds six views of the per-app traffic page to a OneFragment by resource id and releases them in
 * unbind. Each lookup is required, so the page layout must hold every id with the given view type,
 * or binding fails naming the field. unbind nulls the same six fields, then drops the target so
 * that a second call throws.
 */
package com.cyleto.security.trafficstat.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyleto.security.R;

public class OneFragmentBinding <T extends OneFragment> implements Unbinder {
    protected T target;

    public OneFragmentBinding(T target, Finder source, Object obj) {
        this.target = target;

        // The order here differs from the field declarations in OneFragment, which does not matter
        // since each assignment is independent.
        target.listRecycler = source.findRequiredViewAsType(obj, R.id.list_recycler, "field 'listRecycler'", RecyclerView.class);
        target.emptyBg = source.findRequiredViewAsType(obj, R.id.empty_bg, "field 'emptyBg'", ImageView.class);
        target.itemRx = source.findRequiredViewAsType(obj, R.id.item_rx, "field 'itemRx'", TextView.class);
        target.itemTx = source.findRequiredViewAsType(obj, R.id.item_tx, "field 'itemTx'", TextView.class);
        target.topLinear = source.findRequiredViewAsType(obj, R.id.top_linear, "field 'topLinear'", LinearLayout.class);
        target.monthTotal = source.findRequiredViewAsType(obj, R.id.month_total, "field 'monthTotal'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.listRecycler = null;
        target.emptyBg = null;
        target.itemRx = null;
        target.itemTx = null;
        target.topLinear = null;
        target.monthTotal = null;
        this.target = null;
    }
}
