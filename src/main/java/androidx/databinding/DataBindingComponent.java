package androidx.databinding;

/**
 * Normally generated in every app that uses data binding; the layouts here use no binding
 * adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
