/*
 * Abstract media source that exposes a kind, a name and a file; create builds the FileSourceImpl
 * implementation from those three values.
 */
package unnamed;

import java.io.File;

public abstract class MediaSource {
   public abstract SourceKind getKind();

   public abstract File getFile();

   public abstract String getName();

   public static MediaSource create(SourceKind kind, String name, File file) {
      return new FileSourceImpl(kind, name, file);
   }
}
