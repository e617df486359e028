/*
 * Connects a list row's views to its holder: the constructor asks the finder for each required
 * view by resource ID, checking the type where one is given, and writes it into the holder's
 * field. unbind nulls those fields and drops the target, so calling unbind a second time throws.
 */
package com.cyleto.security.vrius.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyleto.security.R;

public class VirusViewHolderBinding<T extends VirusAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public VirusViewHolderBinding(T target, Finder finder, Object source) {
        super();
        this.target = target;
        target.ivJunkIcon = finder.findRequiredViewAsType(source, R.id.iv_junk_icon, "field \'ivJunkIcon\'", ImageView.class);
        target.cbScanCheck = finder.findRequiredViewAsType(source, R.id.cb_scan_check, "field \'cbScanCheck\'", CheckBox.class);
        target.tvFileName = finder.findRequiredViewAsType(source, R.id.tv_file_name, "field \'tvFileName\'", TextView.class);
        target.tvFileSize = finder.findRequiredViewAsType(source, R.id.tv_file_size, "field \'tvFileSize\'", TextView.class);
        target.divider = finder.findRequiredView(source, R.id.divider, "field \'divider\'");
    }

    @Override  // butterknife.Unbinder
    public void unbind() {
        T boundTarget = this.target;
        // The target is cleared at the end of the first unbind, so a null here means the fields
        // were already released.
        if(boundTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        boundTarget.ivJunkIcon = null;
        boundTarget.cbScanCheck = null;
        boundTarget.tvFileName = null;
        boundTarget.tvFileSize = null;
        boundTarget.divider = null;
        this.target = null;
    }
}
