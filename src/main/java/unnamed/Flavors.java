/*
 * Declares two string-backed value types, Texture and Layout, that follow the same pattern. Their
 * named constants are stored as raw strings, because of returns its argument unchanged, and box
 * wraps a raw string in a new instance when an object is needed. The static helpers with the $impl
 * suffix hold the equality, hash and text logic for a raw value, and the instance methods forward
 * to them with the wrapped string. Each Companion exposes the same constants a second way, by
 * forwarding to the static getters.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public interface Flavors {

    /**
     * Any string can be wrapped, not only the four named ones, since the constructor does no
     * checking.
     */
    final class Texture {
        /**
         * The marker constructor is used here, and it only delegates to the no-argument one.
         */
        public static final Companion Companion = new Companion(null);
        /**
         * FINE is the plain string "Fine", not a Texture, so comparing it with a boxed Texture
         * through equals returns false.
         */
        public static final String FINE = Texture.of("Fine");
        public static final String COARSE = Texture.of("Coarse");
        public static final String BLUNT = Texture.of("Blunt");
        public static final String NONE = Texture.of("None");
        public final String value;

        public static final class Companion {
            public Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final String getBlunt() {
                return Texture.getBlunt();
            }

            public final String getCoarse() {
                return Texture.getCoarse();
            }

            public final String getFine() {
                return Texture.getFine();
            }

            public final String getNone() {
                return Texture.getNone();
            }
        }

        public Texture(String value) {
            this.value = value;
        }

        public static final String getBlunt() {
            return BLUNT;
        }

        public static final String getCoarse() {
            return COARSE;
        }

        public static final String getFine() {
            return FINE;
        }

        public static final String getNone() {
            return NONE;
        }

        /**
         * Each call builds a new object, so two boxes of the same string are equal by equals but
         * not by ==.
         */
        public static final Texture box(String value) {
            return new Texture(value);
        }

        public static String of(String value) {
            return value;
        }

        /**
         * Only a boxed Texture can match, so equals$impl("Fine", "Fine") is false while
         * equals$impl("Fine", box("Fine")) is true. Intrinsics.areEqual lets a null wrapped value
         * match another null.
         */
        public static boolean equals$impl(String value, Object other) {
            if (!(other instanceof Texture)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) value, ((Texture) other).getValue())) {
                return false;
            }
            return true;
        }

        /**
         * Compares two raw values directly, null-safe, so two nulls count as equal.
         */
        public static final boolean equals$impl0(String first, String second) {
            return Intrinsics.areEqual((Object) first, (Object) second);
        }

        /**
         * Calls hashCode on the value itself, so a null wrapped value throws NullPointerException
         * here, while the equality helpers accept it.
         */
        public static int hashCode$impl(String value) {
            return value.hashCode();
        }

        public static String toString$impl(String value) {
            return value;
        }

        /**
         * Equality and hashCode both depend only on the wrapped string, which keeps boxed values
         * consistent as map keys.
         */
        @Override
        public boolean equals(Object obj) {
            return equals$impl(this.value, obj);
        }

        @Override
        public int hashCode() {
            return hashCode$impl(this.value);
        }

        public final String getValue() {
            return this.value;
        }

        @Override
        public String toString() {
            return toString$impl(this.value);
        }
    }

    /**
     * Follows the same pattern as Texture with three named values, and has no helper that compares
     * two raw values.
     */
    final class Layout {
        public static final Companion Companion = new Companion(null);
        public static final String FLAT = Layout.of("Flat");
        public static final String TABLETOP = Layout.of("Tabletop");
        public static final String BOOK = Layout.of("Book");
        public final String value;

        public static final class Companion {
            public Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final String getBook() {
                return Layout.getBook();
            }

            public final String getFlat() {
                return Layout.getFlat();
            }

            public final String getTabletop() {
                return Layout.getTabletop();
            }
        }

        public Layout(String value) {
            this.value = value;
        }

        public static final String getBook() {
            return BOOK;
        }

        public static final String getFlat() {
            return FLAT;
        }

        public static final String getTabletop() {
            return TABLETOP;
        }

        /**
         * Each call returns a new wrapper, so compare boxed layouts with equals.
         */
        public static final Layout box(String value) {
            return new Layout(value);
        }

        public static String of(String value) {
            return value;
        }

        /**
         * A raw String never matches here. Only a Layout whose wrapped string is equal does, for
         * example box("Book") against BOOK after boxing.
         */
        public static boolean equals$impl(String value, Object other) {
            if (!(other instanceof Layout)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) value, ((Layout) other).getValue())) {
                return false;
            }
            return true;
        }

        public static int hashCode$impl(String value) {
            return value.hashCode();
        }

        public static String toString$impl(String value) {
            return value;
        }

        @Override
        public boolean equals(Object obj) {
            return equals$impl(this.value, obj);
        }

        @Override
        public int hashCode() {
            return hashCode$impl(this.value);
        }

        public final String getValue() {
            return this.value;
        }

        @Override
        public String toString() {
            return toString$impl(this.value);
        }
    }
}
