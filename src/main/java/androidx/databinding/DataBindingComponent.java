package androidx.databinding;

/**
 * The binding component that ViewDataBinding and DataBindingUtil pass around. The app declares no
 * instance binding adapters, so the component has no getters.
 */
public interface DataBindingComponent {
}
