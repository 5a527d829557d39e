/*
 * Creates a Component from a ComponentContext.
 */
package unnamed;

public interface ComponentFactory2 {
    Component create(ComponentContext componentContext);
}
