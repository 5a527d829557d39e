/*
 * Declares putting an entity and getting one by long id, given a Function0.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public interface CacheStore {
    void put(Object entity);

    Object getOrCreate(long id, Function0 fetchRequest);
}
