package androidx.databinding;

/**
 * The app declares no instance binding adapters (its adapters are static, top-level functions),
 * so there are no getters here.
 */
public interface DataBindingComponent {
}
