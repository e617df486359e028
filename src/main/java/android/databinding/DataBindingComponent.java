package android.databinding;

/**
 * The app's binding component (what the data binding compiler generates): it would hand out the
 * instances of non-static binding adapters; the app's layouts use none, so it has no getters.
 */
public interface DataBindingComponent {
}
