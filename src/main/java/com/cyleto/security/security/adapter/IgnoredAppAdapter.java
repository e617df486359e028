/*
 * Lists ignored problems in a RecyclerView, each row showing a name and an icon. An app problem
 * shows the installed app's label and icon through PackageUtil, and any other problem shows its
 * own summary and icon. removeItem takes a problem out of the monitor service's whitelist and
 * menace cache, saving each, before dropping the row. Row clicks go to a listener held in a static
 * field.
 */
package com.cyleto.security.security.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.security.callback.Problem;
import com.cyleto.security.security.service.MonitorShieldService;
import com.cyleto.security.security.util.PackageUtil;
import com.cyleto.security.security.whitelist.AppProblem;
import com.cyleto.security.security.whitelist.BaseProblem;
import com.cyleto.security.security.whitelist.MenaceCache;
import com.cyleto.security.security.whitelist.UserWhitelist;

import java.util.List;

public class IgnoredAppAdapter extends RecyclerView.Adapter {
	//~ Instance fields --------------------------------------------------------

	private List<Problem> items;

	/**
	 * Static, so every IgnoredAppAdapter shares it. setClickListener on any instance replaces it
	 * for all of them, and it stays set after that adapter is gone.
	 */
	private static OnItemClickListener clickListener;

	private Context context;

	private MonitorShieldService monitorService;

	//~ Constructors -----------------------------------------------------------

	public IgnoredAppAdapter(Context context, List<Problem> items, MonitorShieldService service) {
		this.items          = items;
		this.context        = context;
		this.monitorService = service;
	}

	//~ Methods ----------------------------------------------------------------

	@Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// createAppViewHolder is the only holder factory here, so the cast always holds.
		AppViewHolder holder = (AppViewHolder)viewHolder;

		bindItem(holder, position);
	}

	@Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createAppViewHolder(parent, viewType);
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public void setClickListener(OnItemClickListener itemClickListener) {
		IgnoredAppAdapter.clickListener = itemClickListener;
	}

	/**
	 * Inflates item_ignored_app with the parent's context but without attaching it, since
	 * RecyclerView attaches rows itself.
	 */
	public AppViewHolder createAppViewHolder(ViewGroup parent, int position) {
		View                layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ignored_app, parent, false);
		IgnoredAppAdapter.AppViewHolder holder     = new AppViewHolder(layoutView);

		return holder;
	}

	public void bindItem(AppViewHolder holder, int position) {
		Problem   item  = items.get(position);
		TextView  name  = holder.nameView;
		ImageView image = holder.iconView;

		// A problem that is not an AppProblem is cast to BaseProblem, so any other Problem
		// implementation would fail here.
		if (item.getType() == Problem.ProblemType.AppProblem) {
			AppProblem problem = (AppProblem)item;
			name.setText(PackageUtil.getAppName(context.getApplicationContext(), problem.getPackageName()));
			image.setImageDrawable(PackageUtil.getAppIconByPackage(problem.getPackageName(), context.getApplicationContext()));
		} else {
			BaseProblem problem = (BaseProblem)item;
			name.setText(problem.getSummary(context));
			image.setImageDrawable(problem.getIcon(context));
		}
	}

	@Override public int getItemCount() {
		return items.size();
	}

	public void removeItem(int position) {
		// Both the whitelist and the cache are updated and saved before the list entry goes. The
		// row disappears only once neither store holds the problem.
		Problem problem = items.get(position);
		MenaceCache mCache = monitorService.getMenaceCache();
		UserWhitelist whitelist = monitorService.getWhitelist();
		whitelist.removeProblem(problem);
		whitelist.save();
		mCache.remove(problem);
		mCache.save();
		// Removes by object, which takes out the first equal entry, then animates the removal at
		// the given position.
		items.remove(problem);
		notifyItemRemoved(position);
	}

	//~ Inner Classes ----------------------------------------------------------

	public static class AppViewHolder extends RecyclerView.ViewHolder {
		//~ Instance fields ----------------------------------------------------

		public TextView  nameView;
		public ImageView iconView;

		//~ Constructors -------------------------------------------------------

		public AppViewHolder(View itemView) {
			super(itemView);
			this.nameView = itemView.findViewById(R.id.tv_app_name);
			this.iconView = itemView.findViewById(R.id.img_icon_app);

			// getLayoutPosition is read at click time, so the reported position reflects later
			// insertions and removals. With no listener set, the click does nothing.
			itemView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (clickListener != null) {
							clickListener.onItemClick(itemView, getLayoutPosition());
						}
					}
				});
		}
	}
}
