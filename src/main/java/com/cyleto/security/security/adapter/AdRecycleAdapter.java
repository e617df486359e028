/*
 * Feeds a RecyclerView from a list of integer codes, where each code is both the row's view type
 * and what the row shows. Codes 0 and 5 are ad slots, 1 is a panel of four tool shortcuts plus a
 * rate button, and 2, 3 and 4 are feature cards on one shared layout. onBindViewHolder fills each
 * holder from two ad views and four visibility flags, and passes every click to the
 * ResultActionListener. Setters and hide methods change these fields and refresh all rows; the
 * remove methods delete card codes and notify the positions they affect.
 */
package com.cyleto.security.security.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyleto.security.R;
import com.cyleto.security.security.callback.ResultActionListener;
import com.cyleto.security.security.util.AppLockPrefs;

import java.util.List;

public class AdRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Receives every click from the tool panel and the feature cards. It is called without a null
     * check, so it must be set before those rows are clicked.
     */
    private ResultActionListener listener;
    /**
     * These views are supplied from outside and moved into the code 0 and code 5 rows on each
     * bind; when one is null, its row hides the ad area.
     */
    private View topAdView;
    private View bottomAdView;
    /**
     * All four start true, so every shortcut mark shows. Each hide method clears exactly one flag
     * and sets the other three back to true.
     */
    private boolean boost1Visible = true;
    private boolean clean1Visible = true;
    private boolean cpu1Visible = true;
    private boolean power1Visible = true;

    private Context context;
    /**
     * The adapter keeps the caller's list itself, so the remove methods change the caller's data
     * too; indexes in it are adapter positions.
     */
    List<Integer> items;
    private LayoutInflater inflater;



    public AdRecycleAdapter(Context context, List<Integer> data,ResultActionListener listener) {
        this.items = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {
        // Rebuilt from the stored context on every call; it is only used here to inflate rows.
        inflater = LayoutInflater.from(context);

        // The view type is the row's code. Codes 2, 3 and 4 share item_charge. Codes 0 and 5 and
        // unknown codes share layout_ad.
        return viewType == 0 ? new AdViewHolder(inflater.inflate(R.layout.layout_ad, parent, false))
                :viewType ==  1?  new CleanViewHolder(inflater.inflate(R.layout.layout_clean, parent, false)):
                viewType ==  2? new Item3ViewHolder(inflater.inflate(R.layout.item_charge, parent, false))
                :viewType ==  3? new Item3ViewHolder(inflater.inflate(R.layout.item_charge, parent, false))
                :viewType ==  4? new Item3ViewHolder(inflater.inflate(R.layout.item_charge, parent, false))
                :viewType == 5 ? new AdViewHolder(inflater.inflate(R.layout.layout_ad, parent, false))
                :new AdViewHolder(inflater.inflate(R.layout.layout_ad, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AdViewHolder) {
            // Only codes 0 and 5 fill an AdViewHolder; a code outside 0 to 5 also gets this holder
            // but is left as inflated.
            if(items.get(position) == 0){
                if(topAdView != null){
                    ((AdViewHolder) holder).topAd.setVisibility(View.VISIBLE);
                    // A View can have only one parent, and Android throws when adding a view that
                    // already has one, so the ad is first detached from the row that last held it.
                    // This empties that whole container, not just the ad.
                    ViewGroup parent = (ViewGroup)topAdView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    ((AdViewHolder) holder).topAd.removeAllViews();
                    ((AdViewHolder) holder).topAd.addView(topAdView);
                    ((AdViewHolder) holder).downAnim.setVisibility(View.VISIBLE);
                }else{
                    ((AdViewHolder) holder).topAd.setVisibility(View.GONE);
                    ((AdViewHolder) holder).downAnim.setVisibility(View.GONE);
                }
            }else   if(items.get(position) == 5){
                // The bottom ad goes into the same topAd container as the top ad, but the down
                // animation is always hidden, unlike in the code 0 row.
                if(bottomAdView != null){
                    ((AdViewHolder) holder).topAd.setVisibility(View.VISIBLE);
                    ViewGroup parent = (ViewGroup)bottomAdView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                    ((AdViewHolder) holder).topAd.removeAllViews();
                    ((AdViewHolder) holder).topAd.addView(bottomAdView);
                    ((AdViewHolder) holder).downAnim.setVisibility(View.GONE);
                }else{
                    ((AdViewHolder) holder).topAd.setVisibility(View.GONE);
                    ((AdViewHolder) holder).downAnim.setVisibility(View.GONE);
                }
            }

        }else if(holder instanceof CleanViewHolder){
            if(items.get(position) ==  1){

                // The four flags choose which of boost1, clean1, cpu1 and power1 are visible. With
                // the defaults all four show; after hideCpu, for example, only cpu1 is gone.
                if(boost1Visible){
                    ((CleanViewHolder)holder).boost1.setVisibility(View.VISIBLE);
                }else{
                    ((CleanViewHolder)holder).boost1.setVisibility(View.GONE);
                }
                if(clean1Visible){
                    ((CleanViewHolder)holder).clean1.setVisibility(View.VISIBLE);
                }else{
                    ((CleanViewHolder)holder).clean1.setVisibility(View.GONE);
                }
                if(cpu1Visible){
                    ((CleanViewHolder)holder).cpu1.setVisibility(View.VISIBLE);
                }else{
                    ((CleanViewHolder)holder).cpu1.setVisibility(View.GONE);
                }
                if(power1Visible){
                    ((CleanViewHolder)holder).power1.setVisibility(View.VISIBLE);
                }else{
                    ((CleanViewHolder)holder).power1.setVisibility(View.GONE);
                }

                ((CleanViewHolder)holder).boost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each bind sets fresh listeners on the recycled views, replacing the old
                        // ones, so a click always goes to this adapter's listener.
                        listener.openBoosterActivity();
                    }
                });

                ((CleanViewHolder)holder).clean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.openTrashActivity();
                    }
                });

                ((CleanViewHolder)holder).cpu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.openCpuCooler();
                    }
                });

                ((CleanViewHolder)holder).power.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.openBatteryGuide();
                    }
                });

                ((CleanViewHolder)holder).rateContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Besides notifying the listener, a rate click records in AppLockPrefs
                        // that the app was rated; getInstance is called with the context first.
                        listener.rateApp();
                        AppLockPrefs.getInstance(context);
                        AppLockPrefs.markAppRated(context);
                    }
                });
            }
        }else if(holder instanceof Item3ViewHolder){
            // A code 2 card only sets the click; its icon and text stay as item_charge declares
            // them.
            if(items.get(position) == 2){
                ((Item3ViewHolder)holder).phoneCharge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.enableSmartCharge();
                    }
                });
            }

            // Codes 3 and 4 overwrite the shared card's icon background, icon, title and
            // description before setting their own click target.
            if(items.get(position) == 3){
                ((Item3ViewHolder)holder).icon.setBackgroundColor(context.getResources().getColor(R.color.traffic_color));
                ((Item3ViewHolder)holder).icon.setImageResource(R.drawable.ic_thief);
                ((Item3ViewHolder)holder).title.setText(context.getResources().getString(R.string.data_thieves));
                ((Item3ViewHolder)holder).desc.setText(R.string.data_thific_danger);
                ((Item3ViewHolder)holder).phoneCharge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.requestTrafficPermission();
                    }
                });
            }

            if(items.get(position) == 4){
                ((Item3ViewHolder)holder).icon.setBackgroundColor(context.getResources().getColor(R.color.circle_green));
                ((Item3ViewHolder)holder).icon.setImageResource(R.drawable.rs_notice);
                ((Item3ViewHolder)holder).title.setText(R.string.message_protect);
                ((Item3ViewHolder)holder).desc.setText(R.string.message_des);
                ((Item3ViewHolder)holder).phoneCharge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.openNotificationAccess();
                    }
                });
            }

        }
    }

    // The view type is the row's code; onCreateViewHolder picks the layout from it.
    @Override
    public int getItemViewType(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView binds no rows and never asks
        // getItemViewType about it.
        return items == null ? 0 : items.size();
    }

    /**
     * This sets the ad for code 0 rows. Passing null hides those rows' ad area.
     */
    public void setTopAd(View ad){
        topAdView = ad;
        notifyDataSetChanged();
    }

    /**
     * Counterpart of setTopAd for code 5 rows. Both setters refresh every row, not just the ad
     * rows.
     */
    public void setBottomAd(View ad){
        bottomAdView = ad;
        notifyDataSetChanged();
    }

    /**
     * Hides only boost1 and shows the other three; calling another hide method afterwards brings
     * boost1 back.
     */
    public  void hideBoost(){
        boost1Visible = false;
        clean1Visible = true;
        power1Visible = true;
        cpu1Visible = true;
        notifyDataSetChanged();
    }

    /**
     * Hides only clean1, and the other three marks are shown again.
     */
    public  void hideClean(){
        boost1Visible = true;
        clean1Visible = false;
        power1Visible = true;
        cpu1Visible = true;
        notifyDataSetChanged();
    }

    /**
     * Hides only cpu1, showing boost1, clean1 and power1.
     */
    public  void hideCpu(){
        boost1Visible = true;
        clean1Visible = true;
        power1Visible = true;
        cpu1Visible = false;
        notifyDataSetChanged();
    }

    /**
     * Hides only power1, and the other three marks return.
     */
    public  void hidePower(){
        boost1Visible = true;
        clean1Visible = true;
        power1Visible = false;
        cpu1Visible = true;
        notifyDataSetChanged();
    }

    /**
     * Deletes code 2 entries from the list in place and tells RecyclerView which position went
     * away. For example, with [0, 1, 2, 5] the entry at index 2 is removed, leaving [0, 1, 5].
     * Since 2 is not the new size 3, the range starting at 2 with length 1 is also marked changed.
     */
    public void removeCharge() {
        for(int i=0; i<items.size(); i++){
        if(items.get(i) == 2){
            items.remove(i);
            notifyItemRemoved(i);
            if (i != items.size()) {
                // 推荐项后面有元素时需要将这之后(包括这之后)的推荐项的position值重算(可在viewHolder中获取到)
                notifyItemRangeChanged(i ,items.size() - i);
            }
        }
        }
    }

    /**
     * Same scan as removeCharge, for code 3 entries.
     */
    public void removeThief() {
        for(int i=0; i<items.size(); i++){
        if(items.get(i) == 3){
            items.remove(i);
            notifyItemRemoved(i);
            if (i != items.size()) {
                // 推荐项后面有元素时需要将这之后(包括这之后)的推荐项的position值重算(可在viewHolder中获取到)
                notifyItemRangeChanged(i ,items.size() - i);
            }
        }
        }
    }

    /**
     * Same scan as removeCharge, for code 4 entries.
     */
    public void removeProtect() {
        for(int i=0; i<items.size(); i++){
        if(items.get(i) == 4){
            items.remove(i);
            notifyItemRemoved(i);
            if (i != items.size()) {
                // 推荐项后面有元素时需要将这之后(包括这之后)的推荐项的position值重算(可在viewHolder中获取到)
                notifyItemRangeChanged(i ,items.size() - i);
            }
        }
        }
    }

    /**
     * Holder for the code 1 panel. The views ending in 1 are shown or hidden by the flags, while
     * boost, clean, cpu, power and rateContainer take the click listeners.
     */
    public static class CleanViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout boost1;
        RelativeLayout clean1;
        RelativeLayout cpu1;
        RelativeLayout power1;
        RelativeLayout boost;
        RelativeLayout clean;
        RelativeLayout cpu;
        RelativeLayout power;
        RelativeLayout haveClean;
        TextView cleanCache;
        RelativeLayout rateContainer;

        public CleanViewHolder(View view) {
            super(view);
            haveClean = view.findViewById(R.id.have_clean);
            boost1 = view.findViewById(R.id.phone_boost1);
            boost = view.findViewById(R.id.phone_boost);
            cpu1 = view.findViewById(R.id.phone_cpu1);
            cpu = view.findViewById(R.id.phone_cpu);
            power1 = view.findViewById(R.id.phone_power1);
            power = view.findViewById(R.id.phone_power);
            clean1 = view.findViewById(R.id.phone_clean1);
            clean = view.findViewById(R.id.phone_clean);
            rateContainer = view.findViewById(R.id.rate_container);
            cleanCache = view.findViewById(R.id.clean_cache);
        }
    }

    /**
     * Holder for the ad slots. topAd receives the ad view for both code 0 and code 5, and downAnim
     * shows only for a code 0 row that has an ad.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        ViewGroup topAd;
        LottieAnimationView downAnim;

        public AdViewHolder(View view) {
            super(view);
            topAd = view.findViewById(R.id.top_ad);
            downAnim = view.findViewById(R.id.down_anim);
        }
    }

    /**
     * Holder for the code 2, 3 and 4 cards inflated from item_charge. The constructor fills all
     * four fields with findViewById, and onBindViewHolder overwrites the icon and text for codes 3
     * and 4.
     */
    public static class Item3ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.phone_charge)
        RelativeLayout phoneCharge;
        ImageView icon;
        TextView title;
        TextView desc;

        public Item3ViewHolder(View view) {
            super(view);
            phoneCharge = view.findViewById(R.id.phone_charge);
            icon =  view.findViewById(R.id.item_img);
            title = view.findViewById(R.id.item_title);
            desc = view.findViewById(R.id.item_des);
        }
    }
}
