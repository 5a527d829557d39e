/*
 * Value object for an embedded image: MIME type, file extension, raw bytes and a hash, plus a file
 * name and path built from the hash and extension at construction. equals, hashCode and toString
 * cover the four inputs only, and the two derived fields are left out. The byte array is compared
 * and hashed by content.
 */
package unnamed;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class EmbeddedImageData {
   public final String mimeType;
   public final String extension;
   public final byte[] bytes;
   public final String hash;
   public final String fileName;
   public final String filePath;

   public EmbeddedImageData(String mimeType, String extension, byte[] bytes, String hash) {
      // Each getClass call is a null check, so a null argument throws NullPointerException before
      // any field is set.
      mimeType.getClass();
      extension.getClass();
      bytes.getClass();
      hash.getClass();
      this.mimeType = mimeType;
      this.extension = extension;
      this.bytes = bytes;
      this.hash = hash;
      // For hash "a1b2" and extension "png" this gives "embedded-a1b2.png".
      this.fileName = "embedded-" + hash + '.' + extension;
      this.filePath = EmbeddedImageUtils.buildEmbeddedUrl(hash, extension);
   }

   public final String getFileName() {
      return this.fileName;
   }

   public final String getFilePath() {
      return this.filePath;
   }

   public final String getMimeType() {
      return this.mimeType;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof EmbeddedImageData)) {
         return false;
      } else if (!Intrinsics.areEqual(this.mimeType, ((EmbeddedImageData)other).mimeType)) {
         return false;
      } else if (!Intrinsics.areEqual(this.extension, ((EmbeddedImageData)other).extension)) {
         return false;
      } else if (!Arrays.equals(this.bytes, ((EmbeddedImageData)other).bytes)) {
         return false;
      } else {
         return Intrinsics.areEqual(this.hash, ((EmbeddedImageData)other).hash);
      }
   }

   @Override
   public int hashCode() {
      // Uses the usual 31-multiplier combination over the same four fields equals uses;
      // Arrays.hashCode gives equal byte contents equal hashes.
      return ((this.mimeType.hashCode() * 31 + this.extension.hashCode()) * 31 + Arrays.hashCode(this.bytes)) * 31 + this.hash.hashCode();
   }

   @Override
   public String toString() {
      String mimeType = this.mimeType;
      String extension = this.extension;
      // Prints every byte as a signed decimal list, so large images produce very long strings.
      String bytesText = Arrays.toString(this.bytes);
      String hash = this.hash;
      StringBuilder builder = new StringBuilder();
      builder.append("EmbeddedImageData(mimeType=");
      builder.append(mimeType);
      builder.append(", extension=");
      builder.append(extension);
      builder.append(", bytes=");
      builder.append(bytesText);
      builder.append(", hash=");
      builder.append(hash);
      builder.append(")");
      return builder.toString();
   }

   /**
    * Returns the stored array itself; writing into it changes the results of this object's equals
    * and hashCode.
    */
   public final byte[] getBytes() {
      return this.bytes;
   }
}
