package androidx.databinding;

/**
 * The app's binding-component interface, which the data-binding compiler would generate. The
 * app's layouts use only static binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
