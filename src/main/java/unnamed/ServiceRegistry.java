/*
 * Looks up services by ServiceKey through three lookups that implementations supply: single
 * provider, factory and set. The class-based defaults turn a Class into a key with ServiceKey.of
 * and delegate to the key-based methods.
 */
package unnamed;

import java.util.Set;

public interface ServiceRegistry {

  ServiceProvider findProvider(ServiceKey serviceKey);

  FactoryProvider findFactory(ServiceKey serviceKey);

  ServiceProvider findSetProvider(ServiceKey serviceKey);

  default Object getByClass(Class clazz) {
    return getByKey(ServiceKey.of(clazz));
  }

  default Set getSetByKey(ServiceKey key) {
    return (Set) findSetProvider(key).get();
  }

  default ServiceProvider getProviderByClass(Class clazz) {
    return findProvider(ServiceKey.of(clazz));
  }

  default Set getSetByClass(Class clazz) {
    return getSetByKey(ServiceKey.of(clazz));
  }

  default Object getByKey(ServiceKey key) {
    ServiceProvider provider = findProvider(key);
    // Returns null when no provider is registered for the key, rather than failing.
    if (provider == null) return null;
    return provider.get();
  }

  default FactoryProvider getFactoryByClass(Class clazz) {
    return findFactory(ServiceKey.of(clazz));
  }
}
