package com.cyleto.security.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.cyleto.security.R;

/**
 * Data binding for activity_deep_clean_list. Its one variable is a click listener, applied to
 * extendButton.
 */
public class ActivityDeepCleanListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Maps view ids to slots 3–11 of the 12-slot bindings array. Slots 0–2 are tagged views
        // (the root, slot 1 and extendButton), found by tag rather than by id.
        viewIdMap.put(R.id.background, 3);
        viewIdMap.put(R.id.lightning, 4);
        viewIdMap.put(R.id.extend_minus, 5);
        viewIdMap.put(R.id.extended_desc, 6);
        viewIdMap.put(R.id.minutes, 7);
        viewIdMap.put(R.id.list, 8);
        viewIdMap.put(R.id.list_cover, 9);
        viewIdMap.put(R.id.optimize_background, 10);
        viewIdMap.put(R.id.result_container, 11);
    }
    // views
    public final android.view.View background;
    public final android.widget.TextView extendMinus;
    public final android.widget.TextView extendedDesc;
    public final android.widget.ImageView lightning;
    public final android.support.v7.widget.RecyclerView list;
    public final android.view.View listCover;
    public final android.widget.TextView minutes;
    public final android.widget.TextView extendButton;
    public final android.view.View optimizeBackground;
    public final android.widget.FrameLayout resultContainer;
    public final android.view.View contentFrame;
    public final android.widget.FrameLayout container;
    // variables
    private android.view.View.OnClickListener mClickListener;

    /**
     * -1 marks every bit dirty until invalidateAll replaces it in the constructor.
     */
    private long mDirtyFlags = -1;
    private final ConstraintLayout rootLayout;
    public ActivityDeepCleanListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includes, viewIdMap);
        this.background = (android.view.View) bindings[3];
        this.extendMinus = (android.widget.TextView) bindings[5];
        this.extendedDesc = (android.widget.TextView) bindings[6];
        this.lightning = (android.widget.ImageView) bindings[4];
        this.list = (android.support.v7.widget.RecyclerView) bindings[8];
        this.listCover = (android.view.View) bindings[9];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.minutes = (android.widget.TextView) bindings[7];
        this.extendButton = (android.widget.TextView) bindings[2];
        this.extendButton.setTag(null);
        this.optimizeBackground = (android.view.View) bindings[10];
        this.resultContainer = (android.widget.FrameLayout) bindings[11];
        this.contentFrame = (android.view.View) bindings[1];
        this.contentFrame.setTag(null);
        // contentFrame and container both read slot 1, so they refer to the same view object.
        this.container = (android.widget.FrameLayout) bindings[1];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means full rebind. Bit 0x1 is set when the click listener changes.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 1 is the click listener. Any other id returns false, telling the caller
            // it was not bound.
            case 1 :
                setClickListener((android.view.View.OnClickListener) variable);
                break;
            default :
                variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Only the dirty bit is set under the lock. The listener field itself is written
            // before it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared under the lock, so a change that arrives during this
            // pass marks dirty again for the next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // Mask 0x3 applies the listener after either a listener change or invalidateAll. A null
        // listener is passed through as-is.
        if ((dirtyFlags & 0x3L) != 0) {
            this.extendButton.setOnClickListener(clickListener);
        }
    }
    public static ActivityDeepCleanListBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root carrying the layout tag "layout/activity_deep_clean_list_0"; any
        // other tag throws.
        if (!"layout/activity_deep_clean_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDeepCleanListBinding(bindingComponent, view);
    }
}
