/*
 * Returns the Android View behind a modifier node, first calling ut4.b with a message when the
 * node is not attached.
 */
package unnamed;

import android.view.View;

public abstract class ViewNodeUtils {
    public static final View getAttachedView(jm2 node) {
        if (!node.z().o2()) {
            ut4.b("Cannot get View because the Modifier node is not currently attached.");
        }
        return (View) q85.b(km2.q(node));
    }
}
