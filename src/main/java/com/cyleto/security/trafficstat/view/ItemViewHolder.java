/*
 * Holds one RecyclerView row and caches its child views by id, so getView searches the row's
 * hierarchy only on the first request for each id.
 */
package com.cyleto.security.trafficstat.view;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * RV子项视图的视图保持器
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<View>();


    /**
     * @param itemView 将要拥有的子项视图
     */
    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * @param viewId 将要获取的id
     * @return 指定id的view
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // Ids that are not found return null and are not cached, so they are searched again on
            // every call.
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return view;
    }


}
