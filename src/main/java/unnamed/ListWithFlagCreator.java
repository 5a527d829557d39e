/*
 * Parcelable creator that rebuilds a ListWithFlag from a field-tagged parcel. Field 1 holds the
 * list, field 2 the boolean, and other fields are skipped. Absent fields leave the list null and
 * the flag false.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ListWithFlagCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      // Returns the position where this object's data ends; the loop reads headers until that
      // position is reached.
      int end = ParcelReader.validateObjectHeader(parcel);
      ArrayList list = null;
      boolean flag = false;

      while (parcel.dataPosition() < end) {
         int header = ParcelReader.readHeader(parcel);
         int fieldId = ParcelReader.getFieldId(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               ParcelReader.skipUnknownField(parcel, header);
            } else {
               flag = ParcelReader.readBoolean(parcel, header);
            }
         } else {
            // If field 1 appears twice, the later list replaces the earlier one.
            list = ParcelReader.createList(parcel, header);
         }
      }

      // Passes the recorded end to ParcelReader for a final position check.
      ParcelReader.ensureAtEnd(parcel, end);
      return new ListWithFlag(list, flag);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ListWithFlag[size];
   }
}
