/*
 * Map with String keys that stores its entries in a LinkedHashMap under MapKey wrappers, so
 * iteration follows insertion order. The public Map methods check or cast the key to String,
 * convert it through KeyCodec.toKey or MapKey, and forward to the backing map. keySet and entrySet
 * return EntryCollection views that convert between wrapped and plain keys in both directions.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class LinkedStringKeyMap implements Map, MapMarker {
   /**
    * Keys are MapKey objects, never plain strings.
    */
   public final Map map = new LinkedHashMap();

   @Override
   public void clear() {
      this.map.clear();
   }

   @Override
   public final boolean containsKey(Object key) {
      // A non-String key, including null, reports false instead of throwing.
      return key instanceof String ? this.hasStringKey((String)key) : false;
   }

   @Override
   public boolean containsValue(Object value) {
      // Null is never stored as a value, so a query for it answers false directly.
      return value == null ? false : this.map.containsValue(value);
   }

   @Override
   public final Set entrySet() {
      return this.entrySetView();
   }

   @Override
   public boolean equals(Object other) {
      // Only another LinkedStringKeyMap can be equal; a plain Map with the same entries is not.
      return other != null && other instanceof LinkedStringKeyMap ? Intrinsics.areEqual(((LinkedStringKeyMap)other).map, this.map) : false;
   }

   public boolean hasStringKey(String key) {
      // Throws NullPointerException on a null key; containsKey only reaches this with a String.
      key.getClass();
      return this.map.containsKey(new MapKey(key));
   }

   @Override
   public final Object get(Object key) {
      return key instanceof String ? this.getByKey((String)key) : null;
   }

   public Object getByKey(String key) {
      key.getClass();
      return this.map.get(KeyCodec.toKey(key));
   }

   @Override
   public int hashCode() {
      return this.map.hashCode();
   }

   @Override
   public boolean isEmpty() {
      return this.map.isEmpty();
   }

   // Exposes the backing entries with plain string keys.
   public Set entrySetView() {
      // The first function turns each backing entry into a String-keyed SimpleEntry. The second
      // turns a String-keyed entry back into a MapKey-keyed one.
      EntryCollection view = new EntryCollection(this.map.entrySet(), entry -> toStringEntry((Map.Entry)entry), entry -> toKeyEntry((Map.Entry)entry));
      return view;
   }

   // Exposes the backing keys as plain strings.
   public Set keySetView() {
      // Keys go out as their getText value and come back in through KeyCodec.toKey.
      EntryCollection view = new EntryCollection(this.map.keySet(), key -> keyToString((MapKey)key), key -> stringToKey((String)key));
      return view;
   }

   @Override
   public final Set keySet() {
      return this.keySetView();
   }

   public int count() {
      return this.map.size();
   }

   public Collection valueCollection() {
      Collection values = this.map.values();
      // Returns the backing map's values view directly, without wrapping.
      return values;
   }

   public Object putValue(String key, Object value) {
      key.getClass();
      // Null values are rejected with NullPointerException, which is why containsValue(null) can
      // answer false.
      value.getClass();
      return this.map.put(KeyCodec.toKey(key), value);
   }

   public Object removeKey(String key) {
      key.getClass();
      return this.map.remove(KeyCodec.toKey(key));
   }

   @Override
   public Object put(Object key, Object value) {
      // A non-String key fails here with ClassCastException, unlike get, remove and containsKey.
      return this.putValue((String)key, value);
   }

   @Override
   public void putAll(Map from) {
      from.getClass();
      Iterator iterator = from.entrySet().iterator();

      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         // Entries are added one at a time in the source map's iteration order. A null or
         // non-String key, or a null value, stops the copy partway and leaves the earlier entries
         // in place.
         this.putValue((String)entry.getKey(), entry.getValue());
      }
   }

   @Override
   public final Object remove(Object key) {
      return key instanceof String ? this.removeKey((String)key) : null;
   }

   @Override
   public final int size() {
      return this.count();
   }

   @Override
   public final Collection values() {
      Collection values = this.valueCollection();
      return values;
   }

   public static Map.Entry toStringEntry(Map.Entry entry) {
      entry.getClass();
      return new SimpleEntry(((MapKey)entry.getKey()).getText(), entry.getValue());
   }

   public static Map.Entry toKeyEntry(Map.Entry entry) {
      entry.getClass();
      return new SimpleEntry(KeyCodec.toKey((String)entry.getKey()), entry.getValue());
   }

   public static String keyToString(MapKey key) {
      key.getClass();
      return key.getText();
   }

   public static MapKey stringToKey(String key) {
      key.getClass();
      return KeyCodec.toKey(key);
   }
}
