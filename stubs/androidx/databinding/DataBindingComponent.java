package androidx.databinding;

/**
 * Stand-in for the databinding runtime's component type.
 */
public interface DataBindingComponent {
}
