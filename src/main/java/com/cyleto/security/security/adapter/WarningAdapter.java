/*
 * Turns one Problem into the rows of a RecyclerView list. The constructor builds every row up
 * front. An app problem gives one row per listed package, with icon and texts picked by substring
 * match on the package name, plus an extra information row when it is not from Google Play. Any
 * other problem gives a single row from its own badge, hint and message. Binding copies a row's
 * drawable and two strings into the inflated item_warning views, and the row count is the size of
 * that list.
 */
package com.cyleto.security.security.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyleto.security.R;
import com.cyleto.security.security.callback.Problem;
import com.cyleto.security.security.whitelist.AppProblem;
import com.cyleto.security.security.whitelist.BaseProblem;
import com.cyleto.security.security.whitelist.PackageInfo2;
import com.cyleto.security.security.whitelist.ProblemInfo;

import java.util.ArrayList;

public class WarningAdapter extends RecyclerView.Adapter<WarningAdapter.WarningViewHolder>{

    Context context;
    /**
     * Rows are built once in the constructor, and nothing in this class adds to or clears the list
     * afterwards.
     */
    ArrayList<ProblemInfo> items = new ArrayList<>();
    Problem warning;

    public WarningAdapter(Context context, Problem warning) {
        super();

        this.context = context;
        this.warning = warning;

        // Only AppProblem is split into several rows; every other type is cast to BaseProblem
        // below, so a warning must be one or the other.
        if (warning.getType() == Problem.ProblemType.AppProblem) {
            AppProblem appProblem = (AppProblem)warning;
            for (PackageInfo2 item : appProblem.getPackageInfos()) {
                ProblemInfo problemInfo = new ProblemInfo();
                // The icon and both texts come from the same package-name lookup; a name with no
                // known permission substring gets 0 from iconFor and empty texts.
                problemInfo.icon = ContextCompat.getDrawable(context, iconFor(item.getPackageName()));
                // The titleFor text goes into description, which bindWarningViewHolder shows in
                // the title view; the messageFor text goes into title and ends up in the detail
                // view.
                problemInfo.description = titleFor(item.getPackageName());
                problemInfo.title = messageFor(item.getPackageName());
                items.add(problemInfo);
            }
            // This row is appended after the package rows, so when present it is the last row.
            if (!appProblem.isFromGooglePlay()) {
                ProblemInfo problemInfo = new ProblemInfo();
                problemInfo.icon = ContextCompat.getDrawable(context, R.mipmap.information);
                problemInfo.description = context.getResources().getString(R.string.title_installedGPlay);
                problemInfo.title = context.getResources().getString(R.string.installedGPlay_message);
                items.add(problemInfo);
            }
        } else {
            BaseProblem baseProblem = (BaseProblem)warning;
            ProblemInfo problemInfo = new ProblemInfo();
            // This uses the same field mapping as above: the hint lands in the title view and the
            // message in the detail view.
            problemInfo.icon = baseProblem.getBadge(context);
            problemInfo.description = baseProblem.getHint(context);
            problemInfo.title = baseProblem.getMessage(context);
            items.add(problemInfo);
        }
    }

    @Override
    public WarningViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createWarningViewHolder(parent,type);
    }

    @Override
    public void onBindViewHolder(WarningViewHolder holder, int position) {
        bindWarningViewHolder(holder, position);
    }

    /**
     * Caches the three child views of one inflated item_warning row so binding needs no further
     * lookups.
     */
    public class WarningViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView title;
        public TextView detail;

        public WarningViewHolder(View itemView){
            super(itemView);
            this.icon = itemView.findViewById(R.id.iv_warning_icon);
            this.title = itemView.findViewById(R.id.tv_warning_title);
            this.detail = itemView.findViewById(R.id.tv_warning_detail);
        }
    }

    public WarningViewHolder createWarningViewHolder(ViewGroup parent, int type) {
        // Passing false leaves attaching to RecyclerView, while parent still supplies the layout
        // parameters.
        return new WarningViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warning, parent, false));
    }

    public void bindWarningViewHolder(WarningViewHolder viewHolder, int i) {
        ProblemInfo item = items.get(i);
        viewHolder.icon.setImageDrawable(item.icon);
        viewHolder.title.setText(item.description);
        viewHolder.detail.setText(item.title);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Tests known permission names as substrings in a fixed order, so the first hit wins and no
     * hit gives an empty string. For example, a value containing both READ_SMS and CAMERA returns
     * the SMS text because READ_SMS is tested earlier.
     */
    public String messageFor(String problem) {
        String message = "";
        Resources resources = context.getResources();
        if (problem.contains("READ_PHONE_STATE")) {
            message = resources.getString(R.string.read_phone_message);
        } else if (problem.contains("ACCESS_FINE_LOCATION")) {
            message = resources.getString(R.string.access_fine_message);
        } else if (problem.contains("READ_SMS")) {
            message = resources.getString(R.string.read_sms_message);
        } else if (problem.contains("WRITE_SMS")) {
            message = resources.getString(R.string.write_sms_message);
        } else if (problem.contains("SEND_SMS")) {
            message = resources.getString(R.string.send_sms_message);
        } else if (problem.contains("READ_HISTORY_BOOKMARKS")) {
            message = resources.getString(R.string.read_history_message);
        } else if (problem.contains("WRITE_HISTORY_BOOKMARKS")) {
            message = resources.getString(R.string.write_history_message);
        } else if (problem.contains("CALL_PHONE")) {
            message = resources.getString(R.string.call_phone_message);
        } else if (problem.contains("PROCESS_OUTGOING_CALLS")) {
            message = resources.getString(R.string.outgoing_phone_message);
        } else if (problem.contains("RECORD_AUDIO")) {
            message = resources.getString(R.string.record_audio_message);
        } else if (problem.contains("CAMERA")) {
            message = resources.getString(R.string.camera_message);
        }

        return message;
    }

    /**
     * This method uses the same order of tests as messageFor and returns the heading text. Both
     * methods must keep the same branches so that a row's heading and detail describe the same
     * permission.
     */
    public String titleFor(String problem) {
        String message = "";
        Resources resources = context.getResources();
        if (problem.contains("READ_PHONE_STATE")) {
            message = resources.getString(R.string.phone_data_shared);
        } else if (problem.contains("ACCESS_FINE_LOCATION")) {
            message = resources.getString(R.string.location_shared);
        } else if (problem.contains("READ_SMS")) {
            message = resources.getString(R.string.read_your_sms);
        } else if (problem.contains("WRITE_SMS")) {
            message = resources.getString(R.string.write_sms_title);
        } else if (problem.contains("SEND_SMS")) {
            message = resources.getString(R.string.send_sms_title);
        } else if (problem.contains("READ_HISTORY_BOOKMARKS")) {
            message = resources.getString(R.string.read_history_bookmark_title);
        } else if (problem.contains("WRITE_HISTORY_BOOKMARKS")) {
            message = resources.getString(R.string.write_history_bookmark_title);
        } else if (problem.contains("CALL_PHONE")) {
            message = resources.getString(R.string.can_make_call_title);
        } else if (problem.contains("PROCESS_OUTGOING_CALLS")) {
            message = resources.getString(R.string.outgoing_calls_title);
        } else if (problem.contains("RECORD_AUDIO")) {
            message = resources.getString(R.string.record_audio_title);
        } else if (problem.contains("CAMERA")) {
            message = resources.getString(R.string.access_camera_title);
        }

        return message;
    }

    /**
     * This method uses the same order of tests again and returns a mipmap id; some names share an
     * icon, such as the SMS write and send names both using send_sms.
     */
    public int iconFor(String problem) {
        // Every branch below overwrites this starting value, and the final else sets 0 when
        // nothing matches.
        int icon = R.mipmap.phone_icon;
        if (problem.contains("READ_PHONE_STATE")) {
            icon = R.mipmap.phone_icon;
        } else if (problem.contains("ACCESS_FINE_LOCATION")) {
            icon = R.mipmap.fine_location_icon;
        } else if (problem.contains("READ_SMS")) {
            icon = R.mipmap.read_sms;
        } else if (problem.contains("WRITE_SMS")) {
            icon = R.mipmap.send_sms;
        } else if (problem.contains("SEND_SMS")) {
            icon = R.mipmap.send_sms;
        } else if (problem.contains("READ_HISTORY_BOOKMARKS")) {
            icon = R.mipmap.history_icon;
        } else if (problem.contains("WRITE_HISTORY_BOOKMARKS")) {
            icon = R.mipmap.history_icon;
        } else if (problem.contains("CALL_PHONE")) {
            icon = R.mipmap.phone_icon;
        } else if (problem.contains("PROCESS_OUTGOING_CALLS")) {
            icon = R.mipmap.phone_icon;
        } else if (problem.contains("RECORD_AUDIO")) {
            icon = R.mipmap.record_audio_icon;
        } else if (problem.contains("CAMERA")) {
            icon = R.mipmap.camera_icon;
        } else {
            icon = 0;
        }

        return icon;
    }

}
