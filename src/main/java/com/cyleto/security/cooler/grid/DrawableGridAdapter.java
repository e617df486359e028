/*
 * Feeds a GridView with 48 dp ImageViews, one per Drawable in a caller-owned list, and animates
 * each newly created cell in with a delay staggered by position. removeOnStart returns an
 * animation listener that, when its animation starts, takes up to count drawables from the head of
 * the list under a lock on the list and marks the matching visible child views as removed. getView
 * then builds fresh views instead of recycling marked ones, relying on the ViewHolder tag that
 * attachHolder puts on every view it returns.
 */
package com.cyleto.security.cooler.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.cyleto.security.R;
import com.cyleto.security.security.util.DensityUtil;

import java.util.List;

public class DrawableGridAdapter extends BaseAdapter {
    private Context context;
    static int instanceCount = 0;
    /**
     * The caller's list, used in place: removeOnStart removes from it directly and getView reads
     * it by position.
     */
    List<Drawable> drawables;
    class ViewHolder {
        ImageView imageView;
        /**
         * Set by removeOnStart; getView then builds a new view instead of recycling this one.
         */
        public boolean removed;

        private ViewHolder() {}
    }

    public DrawableGridAdapter(Context ctx, List<Drawable> drawables) {
        this.context = ctx;
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        return drawables.size();
    }

    @Override
    public Object getItem(int position) {
        return drawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView iv = null;
        if (convertView == null) {
            iv = new ImageView(context);
            // Cells are 48 dp square with 8 dp padding on every side, which leaves 32 dp for the
            // icon.
            AbsListView.LayoutParams param = new AbsListView.LayoutParams((int)DensityUtil.dpToPx(48,context),(int)DensityUtil.dpToPx(48,context));
            iv.setLayoutParams(param);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setPadding((int)DensityUtil.dpToPx(8,context),(int)DensityUtil.dpToPx(8,context),(int)DensityUtil.dpToPx(8,context),(int)DensityUtil.dpToPx(8,context));
            attachHolder(iv);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.gird_animation);
            // Entry delays cycle every 48 positions: position 47 starts after 2350 ms and position
            // 50 after 100 ms.
            animation.setStartOffset((position % 48) * 50);
            iv.setAnimation(animation);
            animation.setFillAfter(true);
            animation.start();

        } else if (((ViewHolder)convertView.getTag()).removed ){

            //a view flagged as removed is not reused; compose a new IV instance instead
            iv = new ImageView(context);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams((int)DensityUtil.dpToPx(48,context),(int)DensityUtil.dpToPx(48,context));
            iv.setLayoutParams(param);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setPadding((int)DensityUtil.dpToPx(8,context),(int)DensityUtil.dpToPx(8,context),(int)DensityUtil.dpToPx(8,context),(int)DensityUtil.dpToPx(8,context));
            // This replacement gets no entry animation, unlike a view built for an empty
            // convertView.
            attachHolder(iv);
        }
        else{
            iv= (ImageView) convertView;
        }
        ((ViewHolder)iv.getTag()).imageView=iv;
        iv.setImageDrawable(drawables.get(position));

        return iv;
    }

    public Animation.AnimationListener removeOnStart(final GridView gridView, final int count) {
        final DrawableGridAdapter adapter = this;
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                //guard the adapter's list while entries are removed
                synchronized (adapter.drawables) {
                    //never remove more entries than the list holds
                    int diff = Math.min(count, adapter.drawables.size());
                    // Each remove shifts the list left, so the head is removed each time;
                    // this takes the first diff original entries in order.
                    for (int i = 0; i < diff; i++) {
                        // getChildAt(i) counts visible children, not adapter positions, and
                        // returns null past the last one. The entry is already removed when the
                        // resulting exception is caught, and the loop goes on.
                        try {
                            adapter.drawables.remove(0);
                            // notifyDataSetChanged runs after each single removal, not once at the
                            // end.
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
        };
    }

    /**
     * Gives a view a fresh holder with removed cleared.
     */
    private void attachHolder(View v) {

        ViewHolder holder = new ViewHolder();
        holder.imageView = (ImageView) v;
        holder.removed=false;
        v.setTag(holder);
    }
}
