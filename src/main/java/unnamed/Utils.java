/*
 * Holds the static dpToPx helper and an empty Companion singleton. The Companion marker
 * constructor only delegates to its no-argument constructor.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Utils  {

  public static final Companion Companion = new Companion(null);

  // Returns the value unchanged.
  public static int dpToPx(final int i) {
   return i;
  }

  public static final class Companion {
    public Companion(final DefaultConstructorMarker marker) {
      this();
    }

    public Companion() {}
  }
}
