/*
 * Interface for subtitle parsers that push parsed samples to a callback. A default parse gathers
 * those samples into a Subtitle. It also holds a factory interface and a parse-options value.
 * Implementations supply getFlags and parseSamples, and parse and reset have defaults.
 */
package unnamed;

import java.util.Objects;

public interface SubtitleParser {
   int getFlags();

   void parseSamples(byte[] data, int offset, int length, SubtitleParser.ParseOptions options, SampleCallback callback);

   default Subtitle parse(byte[] data, int offset, int length) {
      // Each sample reaches the builder through the callback in order, and the built immutable
      // list is wrapped in SubtitleImpl. The default options are always used here.
      ImmutableList.Builder builder = ImmutableList.builder();
      SubtitleParser.ParseOptions options = SubtitleParser.ParseOptions.getDefault();
      Objects.requireNonNull(builder);
      this.parseSamples(data, offset, length, options, sample -> builder.add(sample));
      return new SubtitleImpl(builder.build());
   }

   /**
    * Does nothing unless an implementation overrides it.
    */
   default void reset() {
   }

   public interface SubtitleParserFactory {
      /**
       * Factory that accepts no format: supportsFormat is false, createParser throws
       * IllegalStateException, and getSupportLevel reports 1.
       */
      SubtitleParser.SubtitleParserFactory UNSUPPORTED = new SubtitleParser.SubtitleParserFactory() {
         @Override
         public boolean supportsFormat(Format format) {
            return false;
         }

         @Override
         public SubtitleParser createParser(Format format) {
            throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
         }

         @Override
         public int getSupportLevel(Format format) {
            return 1;
         }
      };

      boolean supportsFormat(Format format);

      SubtitleParser createParser(Format format);

      int getSupportLevel(Format format);
   }

   public static class ParseOptions {
      /**
       * Shared options with seekable false; getDefault and getUnset both return this same
       * instance.
       */
      public static final SubtitleParser.ParseOptions DEFAULT = new SubtitleParser.ParseOptions(-9223372036854775807L, false);
      public final long seekTimeUs;
      public final boolean seekable;

      public ParseOptions(long seekTimeUs, boolean seekable) {
         this.seekTimeUs = seekTimeUs;
         this.seekable = seekable;
      }

      public static SubtitleParser.ParseOptions getDefault() {
         return DEFAULT;
      }

      public static SubtitleParser.ParseOptions getUnset() {
         return SubtitleParser.ParseOptions.DEFAULT;
      }

      /**
       * Always marks the options seekable, with the given start time.
       */
      public static SubtitleParser.ParseOptions forTimeUs(long startTimeUs) {
         return new SubtitleParser.ParseOptions(startTimeUs, true);
      }
   }
}
