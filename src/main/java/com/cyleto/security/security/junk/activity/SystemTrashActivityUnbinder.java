/*
 * Wires the views of a SystemTrashActivity layout into the activity's fields, then releases them.
 * The constructor looks up each id through the Finder inside source and stores the result on the
 * target. unbind sets every one of those fields back to null and then drops the target. The order
 * of calls matters: construction first, then at most one unbind, because a second call throws.
 * Every field assigned in the constructor has a matching null assignment in unbind, and the two
 * lists have to change together.
 */
package com.cyleto.security.security.junk.activity;

import android.support.constraint.ConstraintLayout;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.cyleto.security.R;
import com.cyleto.security.security.junk.widget.BroadcastView;
import com.cyleto.security.security.junk.widget.CircleView;
import com.cyleto.security.security.junk.widget.ScanSubProgressView;
import com.cyleto.security.security.widget.ArcFishView;

/**
 * T can be SystemTrashActivity or any subclass of it, so one binder class can fill in the fields a
 * subclass inherits.
 */
public class SystemTrashActivityUnbinder<T extends SystemTrashActivity> implements Unbinder {
  /**
   * Holds the activity from construction until unbind. unbind also uses it as a flag: null means
   * the bindings have already been cleared.
   */
  protected T target;

  /**
   * source is the object the Finder searches for view ids in. All lookups happen here, in this one
   * pass, before the caller gets the Unbinder back.
   */
  public SystemTrashActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType looks up the id and casts the view to the given class. A missing id,
    // or a view of a different type, fails during binding rather than later when the field is
    // used. The quoted field text is the description ButterKnife puts in its error message.
    target.perfectBubble = finder.findRequiredViewAsType(source, R.id.perfect_bubble, "field 'perfectBubble'", CircleView.class);
    // findRequiredView returns a plain View with no cast. whiteBackground, bubblePool and bubble
    // are the fields bound this way.
    target.whiteBackground = finder.findRequiredView(source, R.id.white_background, "field 'whiteBackground'");
    target.broadcastView = finder.findRequiredViewAsType(source, R.id.broadcast_view, "field 'broadcastView'", BroadcastView.class);
    target.bubblePool = finder.findRequiredView(source, R.id.bubble_pool, "field 'bubblePool'");
    target.bubble = finder.findRequiredView(source, R.id.bubble, "field 'bubble'");
    target.upArrow = finder.findRequiredViewAsType(source, R.id.up_arrow, "field 'upArrow'", ImageView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleBarContainer = finder.findRequiredViewAsType(source, R.id.title_bar_container, "field 'titleBarContainer'", FrameLayout.class);
    target.junkAmount = finder.findRequiredViewAsType(source, R.id.junk_amount, "field 'junkAmount'", TextView.class);
    target.junkUnit = finder.findRequiredViewAsType(source, R.id.junk_unit, "field 'junkUnit'", TextView.class);
    target.junkAmountWithUnitContainer = finder.findRequiredViewAsType(source, R.id.junk_amount_with_unit_container, "field 'junkAmountWithUnitContainer'", LinearLayout.class);
    target.junkFoundDesc = finder.findRequiredViewAsType(source, R.id.junk_found_desc, "field 'junkFoundDesc'", TextView.class);
    target.junkDescContainer = finder.findRequiredViewAsType(source, R.id.junk_desc_container, "field 'junkDescContainer'", LinearLayout.class);
    target.scanedFile = finder.findRequiredViewAsType(source, R.id.scaned_file, "field 'scanedFile'", TextView.class);
    target.scannedFileContainer = finder.findRequiredViewAsType(source, R.id.scanned_file_container, "field 'scannedFileContainer'", LinearLayout.class);
    target.appJunkSearch = finder.findRequiredViewAsType(source, R.id.app_junk_search, "field 'appJunkSearch'", ScanSubProgressView.class);
    target.appJunkAmountWithUnit = finder.findRequiredViewAsType(source, R.id.app_junk_amount_with_unit, "field 'appJunkAmountWithUnit'", TextView.class);
    target.systemSearch = finder.findRequiredViewAsType(source, R.id.system_search, "field 'systemSearch'", ScanSubProgressView.class);
    target.systemAmount = finder.findRequiredViewAsType(source, R.id.system_amount, "field 'systemAmount'", TextView.class);
    target.memoryCacheSearch = finder.findRequiredViewAsType(source, R.id.memory_cache_search, "field 'memoryCacheSearch'", ScanSubProgressView.class);
    target.memoryCacheAmount = finder.findRequiredViewAsType(source, R.id.memory_cache_amount, "field 'memoryCacheAmount'", TextView.class);
    target.subSearchContainer = finder.findRequiredViewAsType(source, R.id.sub_search_container, "field 'subSearchContainer'", LinearLayout.class);
    target.phelvScanList = finder.findRequiredViewAsType(source, R.id.phelv_scan_list, "field 'phelvScanList'", ExpandableListView.class);
    target.listContainer = finder.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", FrameLayout.class);
    target.cleanJunk = finder.findRequiredViewAsType(source, R.id.clean_junk, "field 'cleanJunk'", TextView.class);
    target.junkAmountBottom = finder.findRequiredViewAsType(source, R.id.junk_amount_bottom, "field 'junkAmountBottom'", TextView.class);
    target.junkUnitBottom = finder.findRequiredViewAsType(source, R.id.junk_unit_bottom, "field 'junkUnitBottom'", TextView.class);
    target.cleanButtonContainer = finder.findRequiredViewAsType(source, R.id.clean_button_container, "field 'cleanButtonContainer'", LinearLayout.class);
    target.resultContainer = finder.findRequiredViewAsType(source, R.id.result_container, "field 'resultContainer'", FrameLayout.class);
    target.rootView = finder.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    target.multiRing = finder.findRequiredViewAsType(source, R.id.multi_ring, "field 'multiRing'", ArcFishView.class);
    target.tvJunkFilesTotal = finder.findRequiredViewAsType(source, R.id.tv_junk_files_total, "field 'tvJunkFilesTotal'", TextView.class);
    target.tvMb = finder.findRequiredViewAsType(source, R.id.tv_mb, "field 'tvMb'", TextView.class);
    target.memoryDataRl = finder.findRequiredViewAsType(source, R.id.memory_data_rl, "field 'memoryDataRl'", RelativeLayout.class);
    target.tvTotalMb = finder.findRequiredViewAsType(source, R.id.tv_total_mb, "field 'tvTotalMb'", TextView.class);
    target.headView = finder.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the field once, so the null check and all the clearing below work on the same
    // reference.
    T target = this.target;
    // Calling unbind a second time lands here, because the end of the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field stops the activity from keeping views alive after unbind. A field added
    // to the constructor but not cleared here would still hold its view.
    target.perfectBubble = null;
    target.whiteBackground = null;
    target.broadcastView = null;
    target.bubblePool = null;
    target.bubble = null;
    target.upArrow = null;
    target.title = null;
    target.titleBarContainer = null;
    target.junkAmount = null;
    target.junkUnit = null;
    target.junkAmountWithUnitContainer = null;
    target.junkFoundDesc = null;
    target.junkDescContainer = null;
    target.scanedFile = null;
    target.scannedFileContainer = null;
    target.appJunkSearch = null;
    target.appJunkAmountWithUnit = null;
    target.systemSearch = null;
    target.systemAmount = null;
    target.memoryCacheSearch = null;
    target.memoryCacheAmount = null;
    target.subSearchContainer = null;
    target.phelvScanList = null;
    target.listContainer = null;
    target.cleanJunk = null;
    target.junkAmountBottom = null;
    target.junkUnitBottom = null;
    target.cleanButtonContainer = null;
    target.resultContainer = null;
    target.rootView = null;
    target.multiRing = null;
    target.tvJunkFilesTotal = null;
    target.tvMb = null;
    target.memoryDataRl = null;
    target.tvTotalMb = null;
    target.headView = null;

    // Dropping the target ends this binder's hold on the activity and arms the already-cleared
    // check above.
    this.target = null;
  }
}
