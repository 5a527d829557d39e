/*
 * Parses and holds a GeoTIFF key directory: the header's version and revision numbers plus the
 * model, raster and geographic type keys. Companion.parse reads a short array, checks the header
 * and walks the four-short key entries to build the immutable directory. The version string and
 * the text report are derived from those fields. Unknown or absent keys leave the matching type
 * null, and equals, hashCode and toString all handle those nulls.
 */
package unnamed;

public final class GeoTiffDirectory {
   public final short keyDirectoryVersion;
   public final short keyRevision;
   public final short minorRevision;
   public final GeoModelType modelType;
   public final GeoRasterType rasterType;
   public final GeoGeographicType geographicType;
   /**
    * Dotted form of the three header numbers, e.g. 1, 1, 0 gives "1.1.0"; it is left out of equals
    * because it follows from them.
    */
   public final String version;
   public static final GeoTiffDirectory.Companion Companion = new GeoTiffDirectory.Companion(null);

   public GeoTiffDirectory(short keyDirectoryVersion, short keyRevision, short minorRevision, GeoModelType modelType, GeoRasterType rasterType, GeoGeographicType geographicType) {
      this.keyDirectoryVersion = keyDirectoryVersion;
      this.keyRevision = keyRevision;
      this.minorRevision = minorRevision;
      this.modelType = modelType;
      this.rasterType = rasterType;
      this.geographicType = geographicType;
      this.version = "" + this.keyDirectoryVersion + "." + this.keyRevision + "." + this.minorRevision;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof GeoTiffDirectory)) {
         return false;
      } else if (this.keyDirectoryVersion != ((GeoTiffDirectory)other).keyDirectoryVersion) {
         return false;
      } else if (this.keyRevision != ((GeoTiffDirectory)other).keyRevision) {
         return false;
      } else if (this.minorRevision != ((GeoTiffDirectory)other).minorRevision) {
         return false;
      } else if (this.modelType != ((GeoTiffDirectory)other).modelType) {
         return false;
      } else if (this.rasterType != ((GeoTiffDirectory)other).rasterType) {
         return false;
      } else {
         return this.geographicType == ((GeoTiffDirectory)other).geographicType;
      }
   }

   @Override
   public int hashCode() {
      int result = Short.hashCode(this.keyDirectoryVersion);
      result = (result * 31 + Short.hashCode(this.keyRevision)) * 31 + Short.hashCode(this.minorRevision);
      GeoModelType model = this.modelType;
      // A null type contributes 0. The trailing multiply by 31 here and on the next line chains
      // the same way as the usual result * 31 + value form.
      result = (result * 31 + (model == null ? 0 : model.hashCode())) * 31;
      GeoRasterType raster = this.rasterType;
      result = (result + (raster == null ? 0 : raster.hashCode())) * 31;
      GeoGeographicType geographic = this.geographicType;
      return result + (geographic == null ? 0 : geographic.hashCode());
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("---- GeoTiff ----\n");
      builder.append("Version         : " + this.version + '\n');
      GeoModelType model = this.modelType;
      String modelLabel;
      // A missing type and a type with no label both print as "-/-".
      if (model == null || (modelLabel = model.getLabel()) == null) {
         modelLabel = "-/-";
      }

      builder.append("Model type      : " + modelLabel + '\n');
      GeoRasterType raster = this.rasterType;
      String rasterLabel;
      if (raster == null || (rasterLabel = raster.getLabel()) == null) {
         rasterLabel = "-/-";
      }

      builder.append("Raster type     : " + rasterLabel + '\n');
      GeoGeographicType geographic = this.geographicType;
      String geographicLabel;
      if (geographic == null || (geographicLabel = geographic.getLabel()) == null) {
         geographicLabel = "-/-";
      }

      builder.append("Geographic type : " + geographicLabel + '\n');
      return builder.toString();
   }

   public static final class Companion {
      public Companion(ConstructorMarker marker) {
         // Delegates to the no-argument constructor; the marker is not read.
         this();
      }

      /**
       * Reports and returns null when fewer than 4 shorts are given, and throws ParseException
       * when the first short is not 1. Otherwise it returns a directory even if no key is
       * recognized.
       */
      public final GeoTiffDirectory parse(short[] data) {
         data.getClass();
         if (data.length < 4) {
            Diagnostics.report("GeoTiffDirectory should be at least 4 bytes, but was ", data.length, ".");
            return null;
         } else {
            short keyDirectoryVersion = data[0];
            if (keyDirectoryVersion != 1) {
               // Only KeyDirectoryVersion 1 is accepted; any other value stops parsing.
               throw new ParseException("Illegal KeyDirectoryVersion: " + keyDirectoryVersion, null, 2, null);
            } else {
               short keyRevision = data[1];
               short minorRevision = data[2];
               // keyCount comes from the data, so the loop also stops at the end of the array.
               short keyCount = data[3];
               GeoModelType modelType = null;
               GeoRasterType rasterType = null;
               GeoGeographicType geographicType = null;

               // Each key entry is four shorts following the four-short header.
               for (int index = 0; index < keyCount && index * 4 + 7 < data.length; index++) {
                  // offset + 4 holds the key id and offset + 7 the value of entry index. The check
                  // index * 4 + 7 < data.length keeps that last read in range. For example, with
                  // 12 shorts and keyCount 5, entries 0 and 1 are read (7 and 11 are below 12),
                  // and entry 2 stops the loop at 15.
                  int offset = index * 4;
                  GeoKeyId keyId = GeoKeyId.Companion.fromCode(data[offset + 4]);
                  // Key ids that fromCode does not recognize are skipped; if a key repeats, its
                  // last entry wins.
                  if (keyId != null) {
                     short value = data[offset + 7];
                     switch (keyId) {
                        case GTModelTypeGeoKey:
                           modelType = GeoModelType.Companion.fromCode(value);
                           break;
                        case GTRasterTypeGeoKey:
                           rasterType = GeoRasterType.Companion.fromCode(value);
                           break;
                        case GeographicTypeGeoKey:
                           geographicType = GeoGeographicType.Companion.fromCode(value);
                           break;
                        // Other recognized keys are read but not stored.
                        default:
                           break;
                     }
                  }
               }

               return new GeoTiffDirectory(keyDirectoryVersion, keyRevision, minorRevision, modelType, rasterType, geographicType);
            }
         }
      }

      public Companion() {
      }
   }
}
