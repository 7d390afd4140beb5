// Stand-in for the androidx.databinding runtime (databinding-runtime AAR, not served): a value that
// tells its observers (bindings among them) when it is set to a different value.
package androidx.databinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ObservableField<T> implements Observable {
    private T value;
    private final List<OnPropertyChangedCallback> callbacks = new ArrayList<>();

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (!Objects.equals(this.value, value)) {
            this.value = value;
            for (OnPropertyChangedCallback c : new ArrayList<>(callbacks)) {
                c.onPropertyChanged(this, 0);
            }
        }
    }

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }
}
