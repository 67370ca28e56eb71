package androidx.databinding;

/**
 * Stand-in for the databinding runtime's base of generated bindings.
 */
public abstract class ViewDataBinding {
}
