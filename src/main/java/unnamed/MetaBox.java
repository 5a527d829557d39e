/*
 * Parses a metadata container box from its raw bytes. It reads a version and three flag bytes,
 * parses the child boxes, then keeps the first child of each of four required types: handler,
 * primary item, item info and item location. If any of these is absent, the constructor throws
 * NullPointerException. getMetadata joins item locations with item info by key, keeps Exif and XMP
 * items as r06 entries, and sorts them with EntryOrderComparator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class MetaBox extends qv0 {
   public final int version;
   public final byte[] flags;
   public final List boxes;
   public final k94 handlerBox;
   public final s67 primaryItemBox;
   public final wz4 itemInfoBox;
   public final xz4 itemLocationBox;

   public MetaBox(long offset, long headerSize, Long size, byte[] data) {
      super(ew0.d.o(), offset, headerSize, size, data);
      d01 source = new d01(data);
      // The source is consumed in sequence, so the version must be read before the three flag
      // bytes, and both before the child boxes.
      this.version = a11.f(source);
      this.flags = a11.g(source, "flags", 3);
      this.boxes = bw0.b(bw0.a, source, false, 4L, offset + 8L, null, 16, null);
      Iterator boxIterator = this.getBoxes().iterator();

      Object handler;
      // Takes the first child whose type equals the handler type; later children of the same type
      // are ignored.
      while(true) {
         if (boxIterator.hasNext()) {
            Object it = boxIterator.next();
            if (!uy4.b(((qv0)it).d(), ew0.d.h())) {
               continue;
            }

            handler = it;
            break;
         }

         handler = null;
         break;
      }

      // A required child that is missing aborts construction with NullPointerException.
      if (handler == null) {
         throw new NullPointerException();
      }

      this.handlerBox = (k94)handler;
      // Each lookup starts a fresh iterator, so the four required boxes may appear in any order
      // among the children.
      boxIterator = this.getBoxes().iterator();

      Object primaryItem;
      while(true) {
         if (boxIterator.hasNext()) {
            Object it = boxIterator.next();
            if (!uy4.b(((qv0)it).d(), ew0.d.q())) {
               continue;
            }

            primaryItem = it;
            break;
         }

         primaryItem = null;
         break;
      }

      if (primaryItem == null) {
         throw new NullPointerException();
      }

      this.primaryItemBox = (s67)primaryItem;
      boxIterator = this.getBoxes().iterator();

      Object itemInfo;
      while(true) {
         if (boxIterator.hasNext()) {
            Object it = boxIterator.next();
            if (!uy4.b(((qv0)it).d(), ew0.d.i())) {
               continue;
            }

            itemInfo = it;
            break;
         }

         itemInfo = null;
         break;
      }

      if (itemInfo == null) {
         throw new NullPointerException();
      }

      this.itemInfoBox = (wz4)itemInfo;
      boxIterator = this.getBoxes().iterator();

      Object itemLocation;
      while(true) {
         if (boxIterator.hasNext()) {
            Object it = boxIterator.next();
            if (!uy4.b(((qv0)it).d(), ew0.d.j())) {
               continue;
            }

            itemLocation = it;
            break;
         }

         itemLocation = null;
         break;
      }

      if (itemLocation == null) {
         throw new NullPointerException();
      }

      this.itemLocationBox = (xz4)itemLocation;
   }

   public List getBoxes() {
      return this.boxes;
   }

   public final List getMetadata() {
      List<r06> result = (List)(new ArrayList());
      Iterator itemIterator = ((Iterable)this.itemLocationBox.e()).iterator();

      while(itemIterator.hasNext()) {
         cf3 item = (cf3)itemIterator.next();
         // Item info is looked up with the location's a() key; a location with no matching info
         // entry is skipped.
         vz4 infoEntry = (vz4)this.itemInfoBox.f().get(item.a());
         if (infoEntry != null) {
            // Item types are four-character codes: 'Exif' and 'mime' (XMP).
            switch(infoEntry.f()) {
            case 1165519206:
               // Each entry records the kind plus the location's c() and b() values; items of any
               // other type add nothing.
               result.add(new r06(w06.EXIF, item.c(), item.b()));
               break;
            case 1835625829:
               result.add(new r06(w06.XMP, item.c(), item.b()));
            }
         }
      }

      // Sorting is skipped when there are zero or one entries.
      if (result.size() > 1) {
         gc1.E(result, new EntryOrderComparator());
      }

      return (List)result;
   }

   @Override
   public String toString() {
      ew0 type = this.d();
      int version = this.version;
      String flagsText = f01.l(this.flags);
      Iterable boxList = this.getBoxes();
      Collection boxTypes = (Collection)(new ArrayList(dc1.A(boxList, 10)));

      for(Object box : boxList) {
         boxTypes.add(((qv0)box).d());
      }

      // Lists only the types of the child boxes, not their contents.
      return type + " Box version=" + version + " flags=" + flagsText + " boxes=" + boxTypes;
   }
}
