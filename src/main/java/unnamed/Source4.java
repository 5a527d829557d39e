/*
 * Supplies the current xz8 value whenever asked.
 */
package unnamed;

public interface Source4 {
    xz8 getCurrent();
}
