/*
 * Rebuilds a ResultPair from a tagged-field parcel. Field 1 is read as a byte array, field 2 as a
 * string, and any other id is skipped until the object's end position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        // Fields missing from the parcel stay null, and a repeated id keeps its last value.
        String text = null;
        byte[] data = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                data = ParcelReader.readByteArray(parcel, header);
            } else if (fieldId != 2) {
                ParcelReader.skipField(parcel, header);
            } else {
                text = ParcelReader.readString(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // The constructor takes the byte array first and the text second, the reverse of their
        // field ids.
        return new ResultTypes.ResultPair(data, text);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ResultTypes.ResultPair[i];
    }
}
