/*
 * Rebuilds a ParcelResult from a parcel written as tagged fields. It reads field headers until the
 * object's end position, takes field 1 as the int code, field 2 as a Tag and field 3 as a Payload,
 * and skips any other id.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectEnd(parcel);
        Payload payload = null;
        Tag tag = null;
        // A field missing from the parcel keeps its default: code 0, and null for tag and payload.
        int code = 0;
        while (parcel.dataPosition() < end) {
            // If an id appears more than once, the last occurrence wins.
            int header = ParcelReader.readFieldHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                code = ParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                tag = (Tag) ParcelReader.readParcelable(parcel, header, Tag.CREATOR);
            } else if (fieldId != 3) {
                ParcelReader.skipField(parcel, header);
            } else {
                payload = (Payload) ParcelReader.readParcelable(parcel, header, Payload.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new ParcelResult(code, tag, payload);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelResult[i];
    }
}
