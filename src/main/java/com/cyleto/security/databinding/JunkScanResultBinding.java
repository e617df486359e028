package com.cyleto.security.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.cyleto.security.BR;
import com.cyleto.security.R;

/**
 * Data binding for junk_scan_result_screen. It holds the included title_bar_bind layout as a child
 * binding in titleBar.
 */
public class JunkScanResultBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIdMap;
    static {
        // The capacity of 15 matches the 15-slot bindings array. The title bar is included inside
        // slot 1 (frameContainer) and stored in slot 2.
        includes = new ViewDataBinding.IncludedLayouts(15);
        includes.setIncludes(1, 
            new String[] {"title_bar_bind"},
            new int[] {2},
            new int[] {com.cyleto.security.R.layout.title_bar_bind});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.junk_list, 3);
        viewIdMap.put(R.id.list_cover, 4);
        viewIdMap.put(R.id.bubble_pool, 5);
        viewIdMap.put(R.id.junk_amount_unit_container, 6);
        viewIdMap.put(R.id.junk_amount, 7);
        viewIdMap.put(R.id.junk_unit, 8);
        viewIdMap.put(R.id.junk_found_desc, 9);
        viewIdMap.put(R.id.header_container, 10);
        viewIdMap.put(R.id.color_background, 11);
        viewIdMap.put(R.id.left_panel, 12);
        viewIdMap.put(R.id.right_panel, 13);
        viewIdMap.put(R.id.loading_view, 14);
    }
    // views
    public final android.widget.FrameLayout bubblePool;
    public final android.widget.TextView junkAmount;
    public final android.widget.LinearLayout junkAmountUnitContainer;
    public final android.widget.TextView junkFoundDesc;
    public final android.support.v7.widget.RecyclerView junkList;
    public final android.widget.TextView junkUnit;
    public final android.view.View listCover;
    public final android.widget.LinearLayout headerContainer;
    public final android.view.View colorBackground;
    public final android.widget.LinearLayout leftPanel;
    public final android.widget.LinearLayout rightPanel;
    public final android.widget.ProgressBar loadingView;

    private long mDirtyFlags = -1;
    private final ConstraintLayout rootLayout;
    public final TitleBarBindBinding titleBar;
    public final FrameLayout frameContainer;

    public JunkScanResultBinding(DataBindingComponent bindingComponent, View root) {
        // Observes one field: the included titleBar, with local field id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, includes, viewIdMap);
        this.bubblePool = (android.widget.FrameLayout) bindings[5];
        this.junkAmount = (android.widget.TextView) bindings[7];
        this.junkAmountUnitContainer = (android.widget.LinearLayout) bindings[6];
        this.junkFoundDesc = (android.widget.TextView) bindings[9];
        this.junkList = (android.support.v7.widget.RecyclerView) bindings[3];
        this.junkUnit = (android.widget.TextView) bindings[8];
        this.listCover = (android.view.View) bindings[4];
        this.headerContainer = (android.widget.LinearLayout) bindings[10];
        this.colorBackground = (android.view.View) bindings[11];
        this.leftPanel = (android.widget.LinearLayout) bindings[12];
        this.rightPanel = (android.widget.LinearLayout) bindings[13];
        this.loadingView = (android.widget.ProgressBar) bindings[14];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar = (com.cyleto.security.databinding.TitleBarBindBinding) bindings[2];
        // Registers titleBar as a contained binding, so it is rebound along with this one.
        setContainedBinding(this.titleBar);

        this.frameContainer = (android.widget.FrameLayout) bindings[1];
        this.frameContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means full rebind. Bit 0x1 is set when the title bar reports a change.
                mDirtyFlags = 0x2L;
        }
        // Invalidation is passed down so the included title bar also rebinds.
        titleBar.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding counts as pending while the included title bar still has pending bindings.
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is titleBar. Changes to any other field are ignored.
            case 0 :
                return updateTitleBar((com.cyleto.security.databinding.TitleBarBindBinding) object, fieldId);
        }
        return false;
    }
    private boolean updateTitleBar(com.cyleto.security.databinding.TitleBarBindBinding TitleBar, int fieldId) {
        switch (fieldId) {
            // Only the BR._all notification marks the title bar dirty. Other field ids return
            // false.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The dirty flags go unused here. The pass only forwards execution to the included title
        // bar.
        executeBindingsOn(titleBar);
    }
    public static JunkScanResultBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root carrying the layout tag "layout/junk_scan_result_screen_0"; any
        // other tag throws.
        if (!"layout/junk_scan_result_screen_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new JunkScanResultBinding(bindingComponent, view);
    }
}
