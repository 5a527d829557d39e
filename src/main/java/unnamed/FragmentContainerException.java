/*
 * A strict-mode violation raised when a fragment is added through a <fragment> tag into a
 * container. It stores the container and builds a message naming both.
 */
package unnamed;

import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.strictmode.Violation;
import java.util.Objects;

public final class FragmentContainerException extends Violation {
    public final ViewGroup container;

    public FragmentContainerException(Fragment fragment, ViewGroup container) {
        // requireNonNull makes a null fragment fail with NullPointerException while the message is
        // being built.
        super(fragment, "Attempting to use <fragment> tag to add fragment " + Objects.requireNonNull(fragment) + " to container " + container);
        this.container = container;
    }
}
