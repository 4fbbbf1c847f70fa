package android.databinding;

/**
 * Generated per app by the data-binding compiler: one getter per class holding instance binding
 * adapters. This app's bindings use static adapters only, so it declares none.
 */
public interface DataBindingComponent {
}
