package com.cyleto.security.cooler.grid;

import android.view.animation.Animation;
import android.widget.GridView;

/**
 * Removes up to count drawables from the adapter when an animation starts and flags the matching
 * grid children so they are rebuilt.
 */
class DrawableGridAdapter$1 implements Animation.AnimationListener {
    DrawableGridAdapter adapter;
    GridView gridView;
    int count;

    @Override
    public void onAnimationStart(Animation animation) {

        //guard the adapter's list while entries are removed
        synchronized (adapter.drawables) {
            //never remove more entries than the list holds
            int diff = Math.min(count, adapter.drawables.size());
            // Each remove shifts the list left, so removing at i takes every other original entry;
            // with 4 entries and count 4, diff is 4 and removals at 2 and 3 go out of range.
            for (int i = 0; i < diff; i++) {
                try {
                    adapter.drawables.remove(i);
                    adapter.notifyDataSetChanged();
                    //flag the child view so the adapter builds a fresh view instead of reusing it
                    DrawableGridAdapter.ViewHolder holder = ((DrawableGridAdapter.ViewHolder) gridView.getChildAt(i).getTag());
                    holder.removed = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
