/*
 * Exposes the entries of a snapshot-backed StateMap as a mutable set. Lookups and removals go
 * through the map, both add methods always throw, and iteration walks the map's current persistent
 * map. retainAll replaces the content in one pass. Under a lock it reads the current persistent
 * map and its modification count, then builds a copy without the entries that fail to match. The
 * copy is committed only if the count is unchanged, and the whole pass is retried otherwise.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PersistentMapEntrySet extends AbstractMapEntrySet {
   public PersistentMapEntrySet(StateMap map) {
    super(map);
   }

   @Override
   public boolean add(Object element) {
    // addEntryUnsupported always throws, so the cast to Boolean never runs.
    return (Boolean)(Object)this.addEntryUnsupported((Map.Entry)element);
   }

   @Override
   public boolean addAll(Collection elements) {
    return (Boolean)(Object)this.addAllUnsupported(elements);
   }

   @Override
   public final boolean contains(Object element) {
    // Anything that is not a Map.Entry yields false instead of failing the cast.
    return !MapEntryUtils.isEntry(element) ? false : this.containsEntry((Map.Entry)element);
   }

   @Override
   public boolean containsAll(Collection elements) {
      for(Map.Entry element : (Iterable<Map.Entry>) elements) {
         if (!this.contains(element)) {
            return false;
         }
      }

      return true;
   }

   public boolean containsEntry(Map.Entry element) {
      // A missing key reads as null here, so an entry whose value is null also matches a key the
      // map does not hold.
      return Intrinsics.areEqual(this.getMap().get(element.getKey()), element.getValue());
   }

   public boolean removeEntry(Map.Entry element) {
      StateMap map = this.getMap();
      // The key is removed only when it currently maps to exactly the entry's value. The method
      // reports true only when the removed value is non-null, so removing an entry whose stored
      // value is null returns false.
      Object value = this.containsEntry(element) ? map.remove(element.getKey()) : null;
      return value != null;
   }

   @Override
   public final boolean remove(Object element) {
    return !MapEntryUtils.isEntry(element) ? false : this.removeEntry((Map.Entry)element);
   }

   @Override
   public boolean removeAll(Collection elements) {
    var it=elements.iterator();

    boolean modified=false;

    while(it.hasNext()){
        Map.Entry entry=(Map.Entry)it.next();
        boolean removed=removeEntry(entry);
        // Once any entry has been removed, modified stays true for the rest of the loop.
        if(removed||modified){
            modified=true;
        }
    }

    return modified;
   }

   @Override
   public boolean retainAll(Collection retainEntries) {
    Iterable<Map.Entry> entries=(Iterable<Map.Entry>)retainEntries;
    // Sized from the collection's size, or 10 when the size is unknown, and never below 16.
    LinkedHashMap retainMap = new LinkedHashMap<>(MathUtils.coerceAtLeast(CollectionsExtKt.mapCapacity(CollectionsWrap.collectionSizeOrDefault(entries, 10)), 16));
    
    Iterator entryIterator = entries.iterator();
    
    while(entryIterator.hasNext()) {
                Map.Entry entry = (Map.Entry)entryIterator.next();
                                   
                Pair pair = TuplesKt.to(entry.getKey(), entry.getValue());
                // A later entry with the same key overwrites an earlier one, so the last value
                // given for each key is the one kept.
                retainMap.put(pair.getFirst(), pair.getSecond());
    }
      Map retainAllKeys = retainMap;
      boolean modified = false;
      StateMap map = this.getMap();
      boolean updated;

      // Retry until the map was not changed concurrently while the new content was built
      do {
         PersistentMap oldMap;
         int modCount;
         // Reading the persistent map and the modification count under the same lock keeps them
         // consistent with each other, which the conditional update below relies on.
         synchronized(PersistentMapSupport.getLock()) {
            StateRecord firstRecord = map.getFirstStateRecord();
            
            StateMap.HashMapState firstState = (StateMap.HashMapState)firstRecord;
            
            var currentState = (StateMap.HashMapState)SnapshotKt.current(firstState);
            oldMap = currentState.getPersistentMap();
            modCount = currentState.getModCount();
         }
         
         PersistentMap.Builder builder = oldMap.builder();
         Iterator mapIterator = map.entrySet().iterator();
         while(mapIterator.hasNext()) {
            Map.Entry element = (Map.Entry)mapIterator.next(); 

               // An entry is dropped when its key is absent from the retained entries or maps
               // there to a different value.
               if (!retainAllKeys.containsKey(element.getKey()) || !Intrinsics.areEqual(retainAllKeys.get(element.getKey()), element.getValue())) {
                   builder.remove(element.getKey());
                   modified = true;
               }
    
         }
         
         PersistentMap newMap = builder.build();
         // If nothing changed, the method returns without writing, so no write notification is
         // sent.
         if (Intrinsics.areEqual(newMap, oldMap)) {
            return modified;
         }
         

         StateRecord record = map.getFirstStateRecord();
         
            StateMap.HashMapState state = (StateMap.HashMapState)record;
            
            Snapshot snapshot;
            synchronized(SnapshotKt.getSnapshotLock()) {
               snapshot = Snapshot.Companion.getCurrent();
               var writableState=(StateMap.HashMapState)SnapshotKt.writable(state, map, snapshot);
               // Succeeds only if the map's modification count still equals the one read earlier.
               // A false result means another write happened in between, and the loop builds the
               // result again.
               updated = StateMap.conditionalUpdate(map, writableState, modCount, newMap);
            }
         
         // The write is reported to the snapshot after every attempt, including one whose
         // conditional update failed.
         SnapshotKt.notifyWrite(snapshot,map);
      } while (!updated);

      return modified;
   }

   public Void addEntryUnsupported(Map.Entry element) {
      PersistentMapSupport.throwUnsupportedOperation();
      throw new KotlinNothingValueException();
   }

   @Override
   public Iterator iterator(){
    // Walks the current persistent map, and the returned iterator also holds the StateMap itself.
    return new PersistentMapEntryIterator(getMap(),
        getMap().getNode().getPersistentMap().entrySet().iterator());
   }

   public Void addAllUnsupported(Collection elements) {
      PersistentMapSupport.throwUnsupportedOperation();
      throw new KotlinNothingValueException();
   }
}
