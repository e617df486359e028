package android.databinding;

import com.cyleto.security.R;
import com.cyleto.security.databinding.ActivityDeepCleanListBinding;
import com.cyleto.security.databinding.DeepKillingBinding;
import com.cyleto.security.databinding.JunkScanResultBinding;
import com.cyleto.security.databinding.TitleBarBindBinding;

/**
 * The app's layout-to-binding map that DataBindingUtil creates and asks (what the data binding
 * compiler generates): the layout id gives the binding class, the root tag gives the layout id.
 */
class DataBinderMapper {
    /**
     * The app's minSdkVersion; ViewDataBinding reads it to keep bindings in view tags by id.
     */
    final static int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        if (layoutId == R.layout.activity_deep_clean_list) {
            return ActivityDeepCleanListBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.deep_killing_layout) {
            return DeepKillingBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.junk_scan_result_screen) {
            return JunkScanResultBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.title_bar_bind) {
            return TitleBarBindBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * None of the app's binding layouts has a merge root, so no binding spans several views.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        return null;
    }

    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_deep_clean_list_0":
                return R.layout.activity_deep_clean_list;
            case "layout/deep_killing_layout_0":
                return R.layout.deep_killing_layout;
            case "layout/junk_scan_result_screen_0":
                return R.layout.junk_scan_result_screen;
            case "layout/title_bar_bind_0":
                return R.layout.title_bar_bind;
            default:
                return 0;
        }
    }

    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        static String[] sKeys = new String[]{"_all", "clickListener"};
    }
}
