/*
 * Shows a scrolling list of AppInfo records as image rows. Each row loads its picture from the
 * file path in getDetail and shows getTitle as the name and getSortKey as the date text. Tapping a
 * row opens AppLockImageActivity with the record's getOrder value as the "data" extra.
 */
package com.cyleto.security.applock.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.applock.activities.AppLockImageActivity;
import com.cyleto.security.applock.db.AppInfo;

import java.io.File;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private Context context;
    private List<AppInfo> items;

    public ImageAdapter(Context context, List<AppInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        AppInfo info = items.get(position);
        // getDetail is used as a local file path. Uri.fromFile turns it into a file URI, which
        // setImageURI decodes on the UI thread.
        holder.imageView.setImageURI(Uri.fromFile(new File(info.getDetail())));
        holder.nameView.setText(info.getTitle());
        holder.dateView.setText(info.getSortKey());
        // The lambda captures this row's info, so a recycled holder gets a new listener on each
        // bind that points at its current item.
        holder.imageItem.setOnClickListener((v) -> {
            Intent intent = new Intent(context, AppLockImageActivity.class);
            intent.putExtra("data", info.getOrder());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Static holder that caches the row's views, so binding does no view lookups.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public TextView dateView;
        public View imageItem;
        public ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            nameView = view.findViewById(R.id.tv_app_name);
            dateView = view.findViewById(R.id.tv_date);
            imageItem = view.findViewById(R.id.item_image);
        }
    }
}
