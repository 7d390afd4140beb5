// Stand-in for the androidx.databinding runtime (databinding-runtime AAR, not served): the component
// handed to bindings. The app sets none, so it carries nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
