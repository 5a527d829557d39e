/*
 * Tests whether a MotionEvent's source carries given bits.
 */
package unnamed;

import android.view.MotionEvent;

public abstract class MotionEventUtils {
   public static boolean isFromSource(MotionEvent motionEvent, int source) {
      boolean result;
      // True only when every bit of source is set; mask 0x3 needs both bits, and a source of 0
      // always matches.
      if ((motionEvent.getSource() & source) == source) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
