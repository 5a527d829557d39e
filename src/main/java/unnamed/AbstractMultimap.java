/*
 * Base class for a multimap that keeps each key's values in a Collection stored in the map
 * returned by b(). The map and several views are built on first access by abstract factory methods
 * and then cached in transient fields, so after deserialization they are rebuilt lazily. Pair
 * membership and pair removal look up the key's collection in that map. Equality is delegated to
 * e76.a, while hashCode and toString come from the map. The inner Values and Entries views route
 * every operation back to the enclosing multimap.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class AbstractMultimap implements c76 {
   /**
    * Cached views; each starts null and is filled by its getter, so subclasses must not assume
    * they are set before the first call.
    */
   public transient Set keySet;
   public transient Collection valuesCollection;
   public transient Collection values;
   public transient Map map;

   @Override
   public Collection values() {
      // Cache held apart from the one behind a(): values() and a() use different factories and may
      // return different collections.
      Collection result = this.valuesCollection;
      if (result == null) {
         result = this.createValuesCollection();
         this.valuesCollection = result;
      }

      return result;
   }

   public abstract Collection createValuesCollection();

   public abstract Iterator createEntryIterator();

   @Override
   public boolean c(Object key, Object value) {
      // A key with no collection yields false rather than an exception.
      Collection collection = (Collection)this.b().get(key);
      return collection != null && collection.contains(value);
   }

   public boolean containsValue(Object value) {
      // Scans each key's collection and stops at the first one that holds the value, so the cost
      // grows with the number of keys; an empty map returns false.
      Iterator collections = this.b().values().iterator();

      Collection collection;
      do {
         if (!collections.hasNext()) {
            return false;
         }

         collection = (Collection)collections.next();
      } while(!collection.contains(value));

      return true;
   }

   @Override
   public Set keySet() {
      Set result = this.keySet;
      if (result == null) {
         result = this.createKeySet();
         this.keySet = result;
      }

      return result;
   }

   public abstract Set createKeySet();

   @Override
   public boolean remove(Object key, Object value) {
      Collection collection = (Collection)this.b().get(key);
      // Returns false for an absent key; the key's collection itself is left in the map even when
      // this removes its last value.
      return collection != null && collection.remove(value);
   }

   @Override
   public Collection a() {
      Collection result = this.values;
      if (result == null) {
         result = this.createValues();
         this.values = result;
      }

      return result;
   }

   public abstract Collection createValues();

   public Iterator valueIterator() {
      return ts5.t(this.a().iterator());
   }

   @Override
   public boolean equals(Object object) {
      return e76.a(this, object);
   }

   @Override
   public int hashCode() {
      return this.b().hashCode();
   }

   @Override
   public String toString() {
      return this.b().toString();
   }

   @Override
   public Map b() {
      Map result = this.map;
      if (result == null) {
         result = this.createMap();
         this.map = result;
      }

      return result;
   }

   public abstract Map createMap();

   /**
    * Empty exactly when size() reports zero, so subclasses only need a correct size().
    */
   public boolean isEmpty() {
      return this.size() == 0;
   }

   /**
    * Collection view whose clear, contains, size and iterator all act on the enclosing multimap,
    * so clearing this view clears the multimap.
    */
   public class Values extends AbstractCollection {
      @Override
      public void clear() {
         AbstractMultimap.this.clear();
      }

      @Override
      public boolean contains(Object o) {
         return AbstractMultimap.this.containsValue(o);
      }

      @Override
      public int size() {
         return AbstractMultimap.this.size();
      }

      @Override
      public Iterator iterator() {
         return AbstractMultimap.this.valueIterator();
      }
   }

   /**
    * Entries view tied to this multimap through a(); its iterator comes from
    * createEntryIterator().
    */
   public class Entries extends e76.b {
      @Override
      public c76 a() {
         return AbstractMultimap.this;
      }

      @Override
      public Iterator iterator() {
         return AbstractMultimap.this.createEntryIterator();
      }
   }
}
