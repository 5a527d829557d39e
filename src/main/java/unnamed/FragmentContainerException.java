package unnamed;

import android.view.ViewGroup;

public final class FragmentContainerException extends FragmentViolation {
    public final ViewGroup container;

    public FragmentContainerException(UiFragment fragment, ViewGroup container) {
        // A null fragment throws NullPointerException before the message is built.
        fragment.getClass();
        super(fragment, "Attempting to use <fragment> tag to add fragment " + fragment + " to container " + container);
        this.container = container;
    }
}
