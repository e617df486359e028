/*
 * Shows LockableApp rows in a RecyclerView, each with an app icon looked up by package name, a
 * label and a switch that reflects isLocked. The adapter does not change lock state itself. A
 * click on a switch is passed, with the row position, to the OnSwitchClickListener, which must
 * update the data and the view.
 */
package com.cyleto.security.security.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.cyleto.security.R;
import com.cyleto.security.applock.db.LockableApp;
import com.cyleto.security.security.util.PackageUtil;

import java.util.List;

public class AppLockAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LockableApp> apps;

    /**
     * Static, so one listener is shared by every instance of this adapter, and setting it on any
     * instance replaces it for all of them.
     */
    private static OnSwitchClickListener listener;

    public AppLockAdapter(Context context, List<LockableApp> apps) {
        this.context = context;
        this.apps = apps;
    }

    public void setListener(OnSwitchClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed on as sectionIndex but is not used, so every row gets the same
        // layout.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindApp((AppViewHolder)holder, position);
    }



    public AppViewHolder createHolder(ViewGroup parent, int sectionIndex) {

        AppViewHolder holder = null;
        if (holder == null) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result_app_lock, parent, false);
            holder = new AppViewHolder(itemView);
        }
        return holder;
    }

    public void bindApp(final AppViewHolder holder, final int position) {
        LockableApp app = apps.get(position);
        holder.icon.setImageDrawable(PackageUtil.getAppIconByPackage(app.getPackageName(), context));
        holder.nameText.setText(app.getLabel());
        // setCheckedImmediately sets the state without animation, so a recycled row does not
        // visibly slide from its previous state.
        holder.checkBox.setCheckedImmediately(app.isLocked());
        // Each bind replaces the click listener, and the new one captures the position as bound,
        // so it reports the row's position at bind time.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Only a user click reaches the listener; the state set during binding does
                    // not.
                    listener.onSwitchClick(holder.checkBox, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder  {
        public ImageView icon;
        public TextView  nameText;
        public SwitchButton checkBox;

        public AppViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_application_name);
            icon = itemView.findViewById(R.id.img_icon_app);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

    public interface OnSwitchClickListener {
        void onSwitchClick(View view, int position);
    }

}
