/*
 * Supplies a single Source through getSource.
 */
package unnamed;

public interface SourceProvider2 {
    Source getSource();
}
