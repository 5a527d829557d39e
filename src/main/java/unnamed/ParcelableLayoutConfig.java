/*
 * Immutable set of five layout values, a type id, two flags and two counts, that can be written to
 * an Android Parcel. writeToParcel writes each value under a numbered field id inside an object
 * header, and CREATOR is the Parcelable factory used to read instances back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableLayoutConfig extends SafeParcelableBase {

    public static final Parcelable.Creator<ParcelableLayoutConfig> CREATOR = new LayoutConfigCreator();

    public final int typeId;

    public final boolean enabled;

    public final boolean visible;

    public final int primaryCount;

    public final int secondaryCount;

    public ParcelableLayoutConfig(
            int typeId,
            boolean enabled,
            boolean visible,
            int primaryCount,
            int secondaryCount
    ) {
        this.typeId = typeId;
        this.enabled = enabled;
        this.visible = visible;
        this.primaryCount = primaryCount;
        this.secondaryCount = secondaryCount;
    }

    public int getPrimaryCount() {
        return this.primaryCount;
    }

    public int getSecondaryCount() {
        return this.secondaryCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public int getTypeId() {
        return this.typeId;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position marks the header, so finishObjectHeader can record the object's
        // size once every field is written. Fields 1 to 5 must keep their ids and types for
        // readers to match them, and flags is not used.
        int position = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, getTypeId());
        ParcelWriter.writeBoolean(parcel, 2, isEnabled());
        ParcelWriter.writeBoolean(parcel, 3, isVisible());
        ParcelWriter.writeInt(parcel, 4, getPrimaryCount());
        ParcelWriter.writeInt(parcel, 5, getSecondaryCount());

        ParcelWriter.finishObjectHeader(parcel, position);
    }
}
