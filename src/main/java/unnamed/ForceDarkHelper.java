/*
 * Sets the force-dark mode of the given WebView settings by forwarding the value unchanged.
 */
package unnamed;

import android.webkit.WebSettings;

public abstract class ForceDarkHelper{

    public static void setForceDarkMode(WebSettings settings, int mode) {
        settings.setForceDark(mode);
    }
}
