/*
 * Looks up the Registry for RegisteredService by passing an anonymous instance and its class.
 */
package unnamed;

public abstract class ServiceLocator {

    public static Registry locate() {
        return Registry.get(new RegisteredService() {}, RegisteredService.class);
    }
}
