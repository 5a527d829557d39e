/*
 * Frame with id GEOB holding a MIME type, file name, description and raw payload, with value
 * equality over all four fields.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/** GEOB ID3 frame. */
public final class GeneralEncapsulatedObjectFrame extends Frame {

    public final String mimeType;
    public final String filename;
    public final String description;
    public final byte[] data;



    public GeneralEncapsulatedObjectFrame(String _mimeType, String _filename, String _description,
                                          byte[] data_) {
        super("GEOB");
        mimeType = _mimeType;
        filename = _filename;
        description = _description;
        data = data_;
    }



    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        boolean result;
        if (other != null) {
            Class otherClass = other.getClass();
            if ( GeneralEncapsulatedObjectFrame.class == otherClass) {
                GeneralEncapsulatedObjectFrame that = (GeneralEncapsulatedObjectFrame)(other);
                // Requires the exact same class, compares the strings null-safely and compares
                // data by content, so two frames with equal bytes in different arrays are equal.
                if (Objects.equals(mimeType, that.mimeType) && Objects.equals(filename, that.filename) && Objects.equals(description, that.description) && Arrays.equals(data, that.data)) {
                    result = true;
                    return result;
                }
            }
        }

        result = false;
        return result;
    }

    @Override
    public int hashCode() {
        // Seeds with 527 and multiplies by 31 at each step, using 0 for null strings and
        // Arrays.hashCode for data, which keeps it consistent with equals.
        return (((527 + (mimeType != null ? mimeType.hashCode() : 0)) * 31 + (filename != null ? filename.hashCode() : 0)) * 31 + (description != null ? description.hashCode() : 0)) * 31 + Arrays.hashCode(data);
    }



    @Override
    public String toString() {
        // Leaves data out of the text.
        return id + ": mimeType=" + mimeType + ", filename=" + filename + ", description=" + description;
    }
}
