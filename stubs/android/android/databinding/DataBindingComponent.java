// Stand-in for android.databinding.DataBindingComponent, which the data-binding compiler normally
// generates. The app's binding adapters are static, so the component needs no members.
package android.databinding;

public interface DataBindingComponent {
}
