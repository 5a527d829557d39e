/*
 * Holds an initialize method that does nothing when called.
 */
package unnamed;

public abstract class Stubs {
   public static void initialize() {
   }
}
