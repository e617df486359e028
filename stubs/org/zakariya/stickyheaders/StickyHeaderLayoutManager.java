// Stand-in for org.zakariya.stickyheaders.StickyHeaderLayoutManager (zakariya/StickyHeaders, not served):
// lays a SectioningAdapter's headers and items out as one vertical list (headers scroll with their
// items; they are not pinned to the top edge).
package org.zakariya.stickyheaders;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        super(null, VERTICAL, false);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        if (newAdapter != null && !(newAdapter instanceof SectioningAdapter)) {
            throw new ClassCastException("StickyHeaderLayoutManager must be used with a RecyclerView where the adapter is a kind of SectioningAdapter");
        }
    }
}
