/*
 * Lists full-scan check results in a RecyclerView, one card per CleanItem. The item's type code, 0
 * to 6, selects the card's icon and title: charging, real-time protection, data thieves, data
 * monitor, clipboard, browsing and charging report. The item's safe flag picks a safe or danger
 * look. Only unsafe cards show the action button, and a click on it reports the position and type
 * to the OnItemActionListener. The ads label appears only on unsafe items that have ads.
 * removeItem deletes a card and rebinds the cards after it so their click handlers carry current
 * positions.
 */
package com.cyleto.security.security.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.security.whitelist.CleanItem;

import java.util.ArrayList;

public class FullScanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	//~ Instance fields --------------------------------------------------------

	private ArrayList<CleanItem> items;

	/**
	 * Built once from the constructor's context and reused for every card inflation.
	 */
	private LayoutInflater inflater;

	private Context context;

	/**
	 * Receives action-button clicks. It is called without a null check, so a listener must be
	 * supplied whenever an unsafe card can be shown.
	 */
	private OnItemActionListener listener;

	//~ Constructors -----------------------------------------------------------

	public FullScanAdapter(Context context, ArrayList<CleanItem> items, OnItemActionListener listener) {
		this.context = context;
		// The list is kept by reference, so removeItem also shrinks the caller's list.
		this.items   = items;

		this.inflater  = LayoutInflater.from(context);
		this.listener  = listener;
	}

	//~ Methods ----------------------------------------------------------------

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every view type inflates the same item_fullscan_4 layout into an ItemViewHolder. The
		// type only steers what onBindViewHolder writes.
		return new ItemViewHolder(inflater.inflate(R.layout.item_fullscan_4, parent, false));
	}

	@Override public int getItemViewType(int position) {
		// Returns the item's type code, so RecyclerView pools and recycles holders only among
		// cards of the same type.
		return ((CleanItem)items.get(position)).getType();
	}

	/**
	 * Each type-and-state branch sets the icon, title, description, background, button visibility
	 * and ads label. A recycled holder therefore keeps nothing from the card it showed before. A
	 * type outside 0 to 6 binds nothing.
	 */
	@Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof ItemViewHolder) {
			// Type 0, charging protection.
			if (((CleanItem)items.get(position)).getType() == 0) {
				((ItemViewHolder)holder).icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_charging));
				((ItemViewHolder)holder).title.setText(R.string.charging_protect);

				// Safe state: the button and ads label are hidden, the icon gets the blue circle
				// and the background the safe image. Unsafe state: red circle, danger image,
				// visible button.
				if (((CleanItem)items.get(position)).isSafe()) {
					((ItemViewHolder)holder).description.setText(R.string.charging_safe_des);
					((ItemViewHolder)holder).actionButton.setVisibility(View.GONE);
					((ItemViewHolder)holder).background.setImageResource(R.drawable.ic_safe);
					((ItemViewHolder)holder).icon.setBackgroundResource(R.drawable.circle_dangous_blue);
					((ItemViewHolder)holder).adsLabel.setVisibility(View.GONE);
				} else {
					((ItemViewHolder)holder).background.setImageResource(R.drawable.ic_danger);
					((ItemViewHolder)holder).icon.setBackgroundResource(R.drawable.circle_dangous_red);
					((ItemViewHolder)holder).description.setText(R.string.charging_dangers_des);
					((ItemViewHolder)holder).actionButton.setVisibility(View.VISIBLE);
					((ItemViewHolder)holder).actionButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								// position is the value captured when this card was bound. The
								// item is read again at click time only to get its type.
								listener.onItemAction(position, ((CleanItem)items.get(position)).getType());
							}
						});
					// The ads label appears only on an unsafe card whose item reports ads.
					// Otherwise it is explicitly hidden so a recycled holder does not keep it.
					if (((CleanItem)items.get(position)).hasAds()) {
						((ItemViewHolder)holder).adsLabel.setVisibility(View.VISIBLE);
					} else {
						((ItemViewHolder)holder).adsLabel.setVisibility(View.GONE);
					}
				}
			} else if (((CleanItem)items.get(position)).getType() == 1) {
				((ItemViewHolder)holder).icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_realtime));
				((ItemViewHolder)holder).title.setText(R.string.real_time_protection);

				// Type 1, real-time protection. It uses the same safe and danger pattern as type 0
				// with its own texts and icon.
				if (((CleanItem)items.get(position)).isSafe()) {
					((ItemViewHolder)holder).actionButton.setVisibility(View.GONE);
					((ItemViewHolder)holder).description.setText(R.string.realtime_safe_des);
					((ItemViewHolder)holder).background.setImageResource(R.drawable.ic_safe);
					((ItemViewHolder)holder).icon.setBackgroundResource(R.drawable.circle_dangous_blue);
					((ItemViewHolder)holder).adsLabel.setVisibility(View.GONE);
				} else {
					((ItemViewHolder)holder).background.setImageResource(R.drawable.ic_danger);
					((ItemViewHolder)holder).description.setText(R.string.real_time_dangers_des);
					((ItemViewHolder)holder).actionButton.setVisibility(View.VISIBLE);
					((ItemViewHolder)holder).icon.setBackgroundResource(R.drawable.circle_dangous_red);
					((ItemViewHolder)holder).actionButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								listener.onItemAction(position, ((CleanItem)items.get(position)).getType());
							}
						});
					if (((CleanItem)items.get(position)).hasAds()) {
						((ItemViewHolder)holder).adsLabel.setVisibility(View.VISIBLE);
					} else {
						((ItemViewHolder)holder).adsLabel.setVisibility(View.GONE);
					}
				}
			} else if (((CleanItem)items.get(position)).getType() == 2) {
				((ItemViewHolder)holder).icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_thief));
				((ItemViewHolder)holder).title.setText(R.string.data_thieves);

				// Type 2, data thieves, with the thief icon.
				if (((CleanItem)items.get(position)).isSafe()) {
					((ItemViewHolder)holder).actionButton.setVisibility(View.GONE);
					((ItemViewHolder)holder).description.setText(R.string.data_thific_safe);
					((ItemViewHolder)holder).background.setImageResource(R.drawable.ic_safe);
					((ItemViewHolder)holder).icon.setBackgroundResource(R.drawable.circle_dangous_blue);
					((ItemViewHolder)holder).adsLabel.setVisibility(View.GONE);
				} else {
					((ItemViewHolder)holder).background.setImageResource(R.drawable.ic_danger);
					((ItemViewHolder)holder).description.setText(R.string.data_thific_danger);
					((ItemViewHolder)holder).icon.setBackgroundResource(R.drawable.circle_dangous_red);
					((ItemViewHolder)holder).actionButton.setVisibility(View.VISIBLE);
					((ItemViewHolder)holder).actionButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								listener.onItemAction(position, ((CleanItem)items.get(position)).getType());
							}
						});
					if (((CleanItem)items.get(position)).hasAds()) {
						((ItemViewHolder)holder).adsLabel.setVisibility(View.VISIBLE);
					} else {
						((ItemViewHolder)holder).adsLabel.setVisibility(View.GONE);
					}
				}
			} else if (((CleanItem)items.get(position)).getType() == 3) {
				((ItemViewHolder)holder).icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_realtime));
				((ItemViewHolder)holder).title.setText(R.string.data_monitor);

				// Type 3, data monitor, which shares the real-time icon with type 1.
				if (((CleanItem)items.get(position)).isSafe()) {
					((ItemViewHolder)holder).actionButton.setVisibility(View.GONE);
					((ItemViewHolder)holder).description.setText(R.string.data_monitor_safe);
					((ItemViewHolder)holder).background.setImageResource(R.drawable.ic_safe);
					((ItemViewHolder)holder).icon.setBackgroundResource(R.drawable.circle_dangous_blue);
					((ItemViewHolder)holder).adsLabel.setVisibility(View.GONE);
				} else {
					((ItemViewHolder)holder).icon.setBackgroundResource(R.drawable.circle_dangous_red);
					((ItemViewHolder)holder).background.setImageResource(R.drawable.ic_danger);
					((ItemViewHolder)holder).description.setText(R.string.data_monitor_danger);
					((ItemViewHolder)holder).actionButton.setVisibility(View.VISIBLE);
					((ItemViewHolder)holder).actionButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								listener.onItemAction(position, ((CleanItem)items.get(position)).getType());
							}
						});
					if (((CleanItem)items.get(position)).hasAds()) {
						((ItemViewHolder)holder).adsLabel.setVisibility(View.VISIBLE);
					} else {
						((ItemViewHolder)holder).adsLabel.setVisibility(View.GONE);
					}
				}
			} else if (((CleanItem)items.get(position)).getType() == 4) {
				((ItemViewHolder)holder).title.setText(R.string.clipboard_history);
				((ItemViewHolder)holder).icon.setImageResource(R.drawable.ic_clipboard);

				// From type 4 on, the test checks the unsafe state first. The views set in each
				// state are the same as for the earlier types.
				if (!((CleanItem)items.get(position)).isSafe()) {
					((ItemViewHolder)holder).icon.setBackgroundResource(R.drawable.circle_dangous_red);
					((ItemViewHolder)holder).background.setImageResource(R.drawable.ic_danger);
					((ItemViewHolder)holder).description.setText(R.string.clip_dangers_des);
					((ItemViewHolder)holder).actionButton.setVisibility(View.VISIBLE);
					((ItemViewHolder)holder).actionButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								listener.onItemAction(position, ((CleanItem)items.get(position)).getType());
							}
						});
					if (((CleanItem)items.get(position)).hasAds()) {
						((ItemViewHolder)holder).adsLabel.setVisibility(View.VISIBLE);
					} else {
						((ItemViewHolder)holder).adsLabel.setVisibility(View.GONE);
					}
				} else {
					((ItemViewHolder)holder).actionButton.setVisibility(View.GONE);
					((ItemViewHolder)holder).icon.setBackgroundResource(R.drawable.circle_dangous_blue);
					((ItemViewHolder)holder).background.setImageResource(R.drawable.ic_safe);
					((ItemViewHolder)holder).description.setText(R.string.clip_safe_des);
					((ItemViewHolder)holder).adsLabel.setVisibility(View.GONE);
				}
			} else if (((CleanItem)items.get(position)).getType() == 5) {
				((ItemViewHolder)holder).title.setText(R.string.browsing_history);
				((ItemViewHolder)holder).icon.setImageResource(R.drawable.ic_browsing);

				// Type 5, browsing history, with the browsing icon.
				if (!((CleanItem)items.get(position)).isSafe()) {
					((ItemViewHolder)holder).icon.setBackgroundResource(R.drawable.circle_dangous_red);
					((ItemViewHolder)holder).background.setImageResource(R.drawable.ic_danger);
					((ItemViewHolder)holder).description.setText(R.string.browers_danger_des);
					((ItemViewHolder)holder).actionButton.setVisibility(View.VISIBLE);
					((ItemViewHolder)holder).actionButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								listener.onItemAction(position, ((CleanItem)items.get(position)).getType());
							}
						});
					if (((CleanItem)items.get(position)).hasAds()) {
						((ItemViewHolder)holder).adsLabel.setVisibility(View.VISIBLE);
					} else {
						((ItemViewHolder)holder).adsLabel.setVisibility(View.GONE);
					}
				} else {
					((ItemViewHolder)holder).actionButton.setVisibility(View.GONE);
					((ItemViewHolder)holder).icon.setBackgroundResource(R.drawable.circle_dangous_blue);
					((ItemViewHolder)holder).background.setImageResource(R.drawable.ic_safe);
					((ItemViewHolder)holder).description.setText(R.string.brows_safe_des);
					((ItemViewHolder)holder).adsLabel.setVisibility(View.GONE);
				}
			} else if (((CleanItem)items.get(position)).getType() == 6) {
				((ItemViewHolder)holder).title.setText(R.string.chagring_report);
				((ItemViewHolder)holder).icon.setImageResource(R.drawable.threats_protect);

				// Type 6, charging report, with the threats_protect icon.
				if (!((CleanItem)items.get(position)).isSafe()) {
					((ItemViewHolder)holder).icon.setBackgroundResource(R.drawable.circle_dangous_red);
					((ItemViewHolder)holder).background.setImageResource(R.drawable.ic_danger);
					((ItemViewHolder)holder).description.setText(R.string.charge_report_danger);
					((ItemViewHolder)holder).actionButton.setVisibility(View.VISIBLE);
					((ItemViewHolder)holder).actionButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								listener.onItemAction(position, ((CleanItem)items.get(position)).getType());
							}
						});
					if (((CleanItem)items.get(position)).hasAds()) {
						((ItemViewHolder)holder).adsLabel.setVisibility(View.VISIBLE);
					} else {
						((ItemViewHolder)holder).adsLabel.setVisibility(View.GONE);
					}
				} else {
					((ItemViewHolder)holder).actionButton.setVisibility(View.GONE);
					((ItemViewHolder)holder).icon.setBackgroundResource(R.drawable.circle_dangous_blue);
					((ItemViewHolder)holder).background.setImageResource(R.drawable.ic_safe);
					((ItemViewHolder)holder).description.setText(R.string.charge_report_safe);
					((ItemViewHolder)holder).adsLabel.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override public int getItemCount() {
		// A null list counts as zero items.
		return (items == null) ? 0 : items.size();
	}

	/**
	 * Synchronized on the adapter, so two calls cannot interleave their list edits. A position at
	 * or past the end of the list is ignored.
	 */
	public synchronized void removeItem(int position) {
		if ((position < items.size()) && (items.size() > 0)) {
			items.remove(position);
			// Animates only the removed card. The cards below it each move up one index.
			notifyItemRemoved(position);

			// Rebinds the shifted cards so their click handlers capture new positions. For
			// example, removing position 2 from 5 items leaves 4 and rebinds positions 2 and 3,
			// while removing the last card skips this step.
			if (position != items.size()) {
				notifyItemRangeChanged(position, items.size() - position);
			}
		}
	}

	//~ Inner Interfaces -------------------------------------------------------

	public interface OnItemActionListener {
		/**
		 * pos is the adapter position captured when the card was bound, and type is the item's
		 * code from 0 to 6.
		 */
		void onItemAction(int pos, int type);
	}

	//~ Inner Classes ----------------------------------------------------------

	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Maps to item_image. Its drawable is the type icon and its background is the blue or red
		 * circle.
		 */
		ImageView icon;
		/**
		 * Maps to item_style and shows the safe or danger image.
		 */
		ImageView background;
		TextView  title;
		TextView  description;
		/**
		 * Maps to item_btn, which is visible only on unsafe cards.
		 */
		Button    actionButton;
		/**
		 * Maps to item_ads, which is shown only for unsafe items that have ads.
		 */
		TextView  adsLabel;

		public ItemViewHolder(View itemView) {
			super(itemView);

			icon         = itemView.findViewById(R.id.item_image);
			background   = itemView.findViewById(R.id.item_style);
			title        = itemView.findViewById(R.id.item_name);
			description  = itemView.findViewById(R.id.item_des);
			adsLabel     = itemView.findViewById(R.id.item_ads);
			actionButton = itemView.findViewById(R.id.item_btn);
		}
	}
}
