package com.cyleto.security.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.cyleto.security.R;

/**
 * Data binding for deep_killing_layout. It has no variables and only exposes the layout's views.
 */
public class DeepKillingBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Maps view ids to slots 1–11 of the 12-slot bindings array. Slot 0 is the root layout.
        viewIdMap.put(R.id.gradient, 1);
        viewIdMap.put(R.id.close, 2);
        viewIdMap.put(R.id.lighting_optimize, 3);
        viewIdMap.put(R.id.cross_left_top, 4);
        viewIdMap.put(R.id.cross_left_bottom, 5);
        viewIdMap.put(R.id.cross_right_top, 6);
        viewIdMap.put(R.id.cross_right_bottom, 7);
        viewIdMap.put(R.id.app_container, 8);
        viewIdMap.put(R.id.app_count, 9);
        viewIdMap.put(R.id.optimizing_desc, 10);
        viewIdMap.put(R.id.app_icon, 11);
    }
    // views
    public final android.widget.LinearLayout appContainer;
    public final android.widget.TextView appCount;
    public final android.widget.ImageView appIcon;
    public final android.widget.ImageView close;
    public final com.cyleto.security.battery.widget.CrossView crossLeftBottom;
    public final com.cyleto.security.battery.widget.CrossView crossLeftTop;
    public final com.cyleto.security.battery.widget.CrossView crossRightBottom;
    public final com.cyleto.security.battery.widget.CrossView crossRightTop;
    public final com.cyleto.security.battery.widget.GradientAnimView gradient;
    public final com.airbnb.lottie.LottieAnimationView lightingOptimize;
    public final android.widget.TextView optimizingDesc;

    /**
     * -1 marks everything dirty until invalidateAll replaces it in the constructor.
     */
    private long mDirtyFlags = -1;
    private final ConstraintLayout rootLayout;
    public DeepKillingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includes, viewIdMap);
        this.appContainer = (android.widget.LinearLayout) bindings[8];
        this.appCount = (android.widget.TextView) bindings[9];
        this.appIcon = (android.widget.ImageView) bindings[11];
        this.close = (android.widget.ImageView) bindings[2];
        this.crossLeftBottom = (com.cyleto.security.battery.widget.CrossView) bindings[5];
        this.crossLeftTop = (com.cyleto.security.battery.widget.CrossView) bindings[4];
        this.crossRightBottom = (com.cyleto.security.battery.widget.CrossView) bindings[7];
        this.crossRightTop = (com.cyleto.security.battery.widget.CrossView) bindings[6];
        this.gradient = (com.cyleto.security.battery.widget.GradientAnimView) bindings[1];
        this.lightingOptimize = (com.airbnb.lottie.LottieAnimationView) bindings[3];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.optimizingDesc = (android.widget.TextView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 only records that an invalidation was requested.
                mDirtyFlags = 0x1L;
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
        // The layout declares no variables, so every id is rejected.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no binding expressions, so a pass only clears the dirty flags.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static DeepKillingBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root carrying the layout tag "layout/deep_killing_layout_0"; any other
        // tag throws.
        if (!"layout/deep_killing_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DeepKillingBinding(bindingComponent, view);
    }
}
