/*
 * Looks up a uz5 for a given class, or checks whether one exists.
 */
package unnamed;

public interface AdapterRegistry {
    boolean hasAdapter(Class<?> clazz);

    uz5 getAdapter(Class<?> clazz);
}
