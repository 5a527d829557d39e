/*
 * Represents the kinds of element a post body can be built from, such as text, links, tables,
 * article groups, downloads, images, video, embeds and error placeholders, each as an immutable
 * value class nested in one interface. The interface requires only a long database id and a parent
 * id string, so a mixed list of elements can be handled through those two values, with instanceof
 * on the final nested classes reaching the kind-specific fields. Every variant defines equals,
 * hashCode and toString over all of its fields in declaration order. Some add a masked constructor
 * that sets dbId to -1, and PartialImage adds copy methods.
 */
package com.torvolio.slrclub.core.model;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public interface PostElement {

    /**
     * Holds an optional title and a raw List of articles. Equality defers to the list's own
     * equals, so two instances match only when their lists hold equal elements in the same order.
     * A null title matches only another null title.
     */
    public static final class Articles implements PostElement {
        public final long dbId;
        @NotNull
        public final String parentId;
        @Nullable
        public final String title;
        @NotNull
        public final List articles;

        public Articles(
                final long dbId, @NotNull final String parentId,
                @Nullable final String title, @NotNull final List articles
        ) {
            super();
            this.dbId = dbId;
            this.parentId = parentId;
            this.title = title;
            this.articles = articles;
        }

        @Override
        public long getDbId() {
            return this.dbId;
        }

        @NotNull
        @Override
        public String getParentId() {
            return this.parentId;
        }

        @NotNull
        public final List getArticles() {
            return this.articles;
        }

        @Nullable
        public final String getTitle() {
            return this.title;
        }

        @Override
        public boolean equals(@Nullable final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Articles)) {
                return false;
            } else {
                final Articles that = (Articles) other;
                // dbId is compared first as a primitive, so elements with different ids are
                // rejected before the possibly long list comparison runs.
                if (this.dbId != that.dbId) {
                    return false;
                } else if (!Intrinsics.areEqual(this.parentId, that.parentId)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.title, that.title)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.articles, that.articles);
                }
            }
        }

        @Override
        public int hashCode() {
            // title sits third, so it is multiplied by 31 once before articles is added, and a
            // null title contributes 0. Example: dbId 5 with a null title gives (5*31 +
            // parentId.hashCode())*31*31 + articles.hashCode(), wrapping on int overflow.
            final int result = (Long.hashCode(this.dbId) * 31 + this.parentId.hashCode()) * 31;
            return (result + (this.title == null ? 0 : this.title.hashCode())) * 31 + this.articles.hashCode();
        }

        @Override
        public String toString() {
            return "Articles(dbId=" + this.dbId + ", parentId=" + this.parentId + ", title=" + this.title
                    + ", articles=" + this.articles + ")";
        }

    }

    /**
     * Holds a required url and an optional referer. There is no masked constructor, so every
     * Downloader is built with an explicit dbId.
     */
    public static final class Downloader implements PostElement {
        public final long dbId;
        @NotNull
        public final String parentId;
        @NotNull
        public final String url;
        @Nullable
        public final String referer;

        public Downloader(
                final long dbId, @NotNull final String parentId,
                @NotNull final String url, @Nullable final String referer
        ) {
            super();
            this.dbId = dbId;
            this.parentId = parentId;
            this.url = url;
            this.referer = referer;
        }

        @Override
        public long getDbId() {
            return this.dbId;
        }

        @NotNull
        @Override
        public String getParentId() {
            return this.parentId;
        }

        @Nullable
        public final String getReferer() {
            return this.referer;
        }

        @NotNull
        public final String getUrl() {
            return this.url;
        }

        @Override
        public boolean equals(@Nullable final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Downloader)) {
                return false;
            } else {
                final Downloader that = (Downloader) other;
                if (this.dbId != that.dbId) {
                    return false;
                } else if (!Intrinsics.areEqual(this.parentId, that.parentId)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.url, that.url)) {
                    return false;
                } else {
                    // Intrinsics.areEqual makes a null referer equal only to another null referer
                    // instead of throwing.
                    return Intrinsics.areEqual(this.referer, that.referer);
                }
            }
        }

        @Override
        public int hashCode() {
            final int result = ((Long.hashCode(this.dbId) * 31 + this.parentId.hashCode()) * 31
                    + this.url.hashCode()) * 31;
            // A null referer contributes 0, so an instance without a referer hashes to the running
            // sum through url multiplied by 31.
            return result + (this.referer == null ? 0 : this.referer.hashCode());
        }

        @Override
        public String toString() {
            return "Downloader(dbId=" + this.dbId + ", parentId=" + this.parentId + ", url=" + this.url
                    + ", referer=" + this.referer + ")";
        }

    }

    /**
     * Carries a non-null message in place of content, and its masked constructor lets it be
     * created without a database id.
     */
    public static final class Error implements PostElement {
        public final long dbId;
        @NotNull
        public final String parentId;
        @NotNull
        public final String message;

        public Error(
                final long dbId, @NotNull final String parentId, @NotNull final String message
        ) {
            super();
            this.dbId = dbId;
            this.parentId = parentId;
            this.message = message;
        }

        public Error(
                long dbId, String parentId, String message, int mask,
                DefaultConstructorMarker marker
        ) {
            // Only bit 1 of mask is read. When it is set, the given dbId is ignored and -1 is
            // used, while parentId and message are always passed through. Example: dbId 42 with
            // mask 1 builds an Error with dbId -1, and with mask 0 keeps 42. The marker argument
            // is not read.
            this((mask & 1) != 0 ? -1 : dbId, parentId, message);
        }

        @Override
        public long getDbId() {
            return this.dbId;
        }

        @NotNull
        @Override
        public String getParentId() {
            return this.parentId;
        }

        @NotNull
        public final String getMessage() {
            return this.message;
        }

        @Override
        public boolean equals(@Nullable final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Error)) {
                return false;
            } else {
                final Error that = (Error) other;
                if (this.dbId != that.dbId) {
                    return false;
                } else if (!Intrinsics.areEqual(this.parentId, that.parentId)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.message, that.message);
                }
            }
        }

        @Override
        public int hashCode() {
            // Long.hashCode(-1) is 0, because XOR of the upper and lower 32 bits of an all-ones
            // long leaves the low word zero. A defaulted Error therefore hashes to
            // parentId.hashCode()*31 + message.hashCode().
            return (Long.hashCode(this.dbId) * 31 + this.parentId.hashCode()) * 31 + this.message.hashCode();
        }

        @Override
        public String toString() {
            return "Error(dbId=" + this.dbId + ", parentId=" + this.parentId + ", message=" + this.message + ")";
        }

    }

    /**
     * Wraps a LocalFile.Image with the same three fields as SingleImage and WebpImage. equals
     * tests instanceof this final class, so a GifImage never equals a SingleImage or WebpImage
     * holding the same file.
     */
    public static final class GifImage implements PostElement {
        public final long dbId;
        @NotNull
        public final String parentId;
        @NotNull
        public final LocalFile.Image localFile;

        public GifImage(
                final long dbId, @NotNull final String parentId, @NotNull final LocalFile.Image localFile
        ) {
            super();
            this.dbId = dbId;
            this.parentId = parentId;
            this.localFile = localFile;
        }

        public GifImage(
                long dbId, String parentId, LocalFile.Image localFile, int mask,
                DefaultConstructorMarker marker
        ) {
            // Setting bit 1 of mask replaces dbId with -1, and parentId and localFile are always
            // taken as given.
            this((mask & 1) != 0 ? -1 : dbId, parentId, localFile);
        }

        @Override
        public long getDbId() {
            return this.dbId;
        }

        @NotNull
        @Override
        public String getParentId() {
            return this.parentId;
        }

        @NotNull
        public final LocalFile.Image getLocalFile() {
            return this.localFile;
        }

        @Override
        public boolean equals(@Nullable final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof GifImage)) {
                return false;
            } else {
                final GifImage that = (GifImage) other;
                if (this.dbId != that.dbId) {
                    return false;
                } else if (!Intrinsics.areEqual(this.parentId, that.parentId)) {
                    return false;
                } else {
                    // File equality is whatever LocalFile.Image.equals decides, so element
                    // equality follows any change in that class's own equality.
                    return Intrinsics.areEqual(this.localFile, that.localFile);
                }
            }
        }

        @Override
        public int hashCode() {
            return (Long.hashCode(this.dbId) * 31 + this.parentId.hashCode()) * 31 + this.localFile.hashCode();
        }

        @Override
        public String toString() {
            return "GifImage(dbId=" + this.dbId + ", parentId=" + this.parentId + ", localFile=" + this.localFile
                    + ")";
        }

    }

    /**
     * Holds a required url with an optional name and optional text, and all three take part in
     * equals and hashCode.
     */
    public static final class Link implements PostElement {
        public final long dbId;
        @NotNull
        public final String parentId;
        @NotNull
        public final String url;
        @Nullable
        public final String name;
        @Nullable
        public final String text;

        public Link(
                final long dbId, @NotNull final String parentId, @NotNull final String url,
                @Nullable final String name, @Nullable final String text
        ) {
            super();
            this.dbId = dbId;
            this.parentId = parentId;
            this.url = url;
            this.name = name;
            this.text = text;
        }

        @Override
        public long getDbId() {
            return this.dbId;
        }

        @NotNull
        @Override
        public String getParentId() {
            return this.parentId;
        }

        @Nullable
        public final String getName() {
            return this.name;
        }

        @Nullable
        public final String getText() {
            return this.text;
        }

        @NotNull
        public final String getUrl() {
            return this.url;
        }

        @Override
        public boolean equals(@Nullable final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Link)) {
                return false;
            } else {
                final Link that = (Link) other;
                if (this.dbId != that.dbId) {
                    return false;
                } else if (!Intrinsics.areEqual(this.parentId, that.parentId)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.url, that.url)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.name, that.name)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.text, that.text);
                }
            }
        }

        @Override
        public int hashCode() {
            final int result = ((Long.hashCode(this.dbId) * 31 + this.parentId.hashCode()) * 31
                    + this.url.hashCode()) * 31;
            final int withName = (result + (this.name == null ? 0 : this.name.hashCode())) * 31;
            // name and text sit at different positions, so swapping them changes the hash. Name
            // null with text t gives result*31 + h, where h is t's hash. Name t with text null
            // gives (result + h)*31, which adds 31h instead of h.
            return withName + (this.text != null ? this.text.hashCode() : 0);
        }

        @Override
        public String toString() {
            // Java string concatenation prints a null name or text as the word null, so an absent
            // value and the literal text null look the same in this output.
            return "Link(dbId=" + this.dbId + ", parentId=" + this.parentId + ", url=" + this.url + ", name="
                    + this.name + ", text=" + this.text + ")";
        }

    }

    /**
     * Holds a LocalFile.Image together with four ints: partialHeight, regionTop, totalSize and
     * partIndex. The constructor accepts any values, including negatives, with no check that they
     * agree with each other or with the file.
     */
    public static final class PartialImage implements PostElement {
        public final long dbId;
        @NotNull
        public final String parentId;
        @NotNull
        public final LocalFile.Image localFile;
        public final int partialHeight;
        public final int regionTop;
        public final int totalSize;
        public final int partIndex;

        public PartialImage(
                final long dbId, @NotNull final String parentId, @NotNull final LocalFile.Image localFile,
                final int partialHeight, final int regionTop, final int totalSize, final int partIndex
        ) {
            super();
            this.dbId = dbId;
            this.parentId = parentId;
            this.localFile = localFile;
            this.partialHeight = partialHeight;
            this.regionTop = regionTop;
            this.totalSize = totalSize;
            this.partIndex = partIndex;
        }

        public PartialImage(
                long dbId, String parentId, LocalFile.Image localFile, int partialHeight, int regionTop,
                int totalSize, int partIndex, int mask, DefaultConstructorMarker marker
        ) {
            // Only bit 1 of mask is read, replacing dbId with -1; localFile and the four ints are
            // always used as given.
            this((mask & 1) != 0 ? -1 : dbId, parentId, localFile, partialHeight, regionTop, totalSize, partIndex);
        }

        // Each set bit in mask keeps the corresponding value of the source instance.
        public static PartialImage copy$default(
                PartialImage source, long dbId, String parentId, LocalFile.Image localFile, int partialHeight,
                int regionTop, int totalSize, int partIndex, int mask, Object marker
        ) {
            // Example: to change only partIndex to 3, pass partIndex 3 with mask 63 (bits 1
            // through 32 set). dbId, parentId, localFile, partialHeight, regionTop and totalSize
            // then come from source while bit 64 stays clear. The other passed arguments are
            // ignored, and marker is never read.
            return source.copy(
                    (mask & 1) != 0 ? source.dbId : dbId, (mask & 2) != 0 ? source.parentId : parentId,
                    (mask & 4) != 0 ? source.localFile : localFile,
                    (mask & 8) != 0 ? source.partialHeight : partialHeight,
                    (mask & 16) != 0 ? source.regionTop : regionTop,
                    (mask & 32) != 0 ? source.totalSize : totalSize,
                    (mask & 64) != 0 ? source.partIndex : partIndex
            );
        }

        @Override
        public long getDbId() {
            return this.dbId;
        }

        @NotNull
        @Override
        public String getParentId() {
            return this.parentId;
        }

        @NotNull
        public final PartialImage copy(
                final long dbId, @NotNull final String parentId, @NotNull final LocalFile.Image localFile,
                final int partialHeight, final int regionTop, final int totalSize, final int partIndex
        ) {
            // Always returns a new instance and leaves this one untouched, since every field is
            // final. The localFile reference is shared between the two instances.
            return new PartialImage(dbId, parentId, localFile, partialHeight, regionTop, totalSize, partIndex);
        }

        @NotNull
        public final LocalFile.Image getLocalFile() {
            return this.localFile;
        }

        public final int getPartIndex() {
            return this.partIndex;
        }

        public final int getPartialHeight() {
            return this.partialHeight;
        }

        public final int getRegionTop() {
            return this.regionTop;
        }

        public final int getTotalSize() {
            return this.totalSize;
        }

        @Override
        public boolean equals(@Nullable final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof PartialImage)) {
                return false;
            } else {
                final PartialImage that = (PartialImage) other;
                if (this.dbId != that.dbId) {
                    return false;
                } else if (!Intrinsics.areEqual(this.parentId, that.parentId)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.localFile, that.localFile)) {
                    return false;
                } else if (this.partialHeight != that.partialHeight) {
                    return false;
                } else if (this.regionTop != that.regionTop) {
                    return false;
                } else if (this.totalSize != that.totalSize) {
                    return false;
                } else {
                    return this.partIndex == that.partIndex;
                }
            }
        }

        @Override
        public int hashCode() {
            // Seven fields fold with six multiplications by 31 in declaration order.
            // Integer.hashCode returns the int itself and partIndex is added last, so two parts
            // differing only by 1 in partIndex hash exactly 1 apart.
            return (((((Long.hashCode(this.dbId) * 31 + this.parentId.hashCode()) * 31 + this.localFile.hashCode())
                    * 31 + Integer.hashCode(this.partialHeight)) * 31 + Integer.hashCode(this.regionTop)) * 31
                    + Integer.hashCode(this.totalSize)) * 31 + Integer.hashCode(this.partIndex);
        }

        @Override
        public String toString() {
            return "PartialImage(dbId=" + this.dbId + ", parentId=" + this.parentId + ", localFile=" + this.localFile
                    + ", partialHeight=" + this.partialHeight + ", regionTop=" + this.regionTop + ", totalSize="
                    + this.totalSize + ", partIndex=" + this.partIndex + ")";
        }

    }

    /**
     * Same shape as GifImage and WebpImage, with an identical hashCode formula. The three classes
     * can share a hash for the same dbId, parentId and file, but equals still separates them by
     * class.
     */
    public static final class SingleImage implements PostElement {
        public final long dbId;
        @NotNull
        public final String parentId;
        @NotNull
        public final LocalFile.Image localFile;

        public SingleImage(
                final long dbId, @NotNull final String parentId, @NotNull final LocalFile.Image localFile
        ) {
            super();
            this.dbId = dbId;
            this.parentId = parentId;
            this.localFile = localFile;
        }

        public SingleImage(
                long dbId, String parentId, LocalFile.Image localFile, int mask,
                DefaultConstructorMarker marker
        ) {
            // Bit 1 of mask defaults dbId to -1, and no other bit is read.
            this((mask & 1) != 0 ? -1 : dbId, parentId, localFile);
        }

        @Override
        public long getDbId() {
            return this.dbId;
        }

        @NotNull
        @Override
        public String getParentId() {
            return this.parentId;
        }

        @NotNull
        public final LocalFile.Image getLocalFile() {
            return this.localFile;
        }

        @Override
        public boolean equals(@Nullable final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof SingleImage)) {
                return false;
            } else {
                final SingleImage that = (SingleImage) other;
                if (this.dbId != that.dbId) {
                    return false;
                } else if (!Intrinsics.areEqual(this.parentId, that.parentId)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.localFile, that.localFile);
                }
            }
        }

        @Override
        public int hashCode() {
            return (Long.hashCode(this.dbId) * 31 + this.parentId.hashCode()) * 31 + this.localFile.hashCode();
        }

        @Override
        public String toString() {
            return "SingleImage(dbId=" + this.dbId + ", parentId=" + this.parentId + ", localFile=" + this.localFile
                    + ")";
        }

    }

    /**
     * Holds a raw List of items, an int columnSize and an optional title. Nothing here ties the
     * list length to columnSize, so a length that is not a multiple of it, or a columnSize of
     * zero, is accepted as is.
     */
    public static final class Table implements PostElement {
        public final long dbId;
        @NotNull
        public final String parentId;
        @NotNull
        public final List items;
        public final int columnSize;
        @Nullable
        public final String title;

        public Table(
                final long dbId, @NotNull final String parentId, @NotNull final List items,
                final int columnSize, @Nullable final String title
        ) {
            super();
            this.dbId = dbId;
            this.parentId = parentId;
            this.items = items;
            this.columnSize = columnSize;
            this.title = title;
        }

        @Override
        public long getDbId() {
            return this.dbId;
        }

        @NotNull
        @Override
        public String getParentId() {
            return this.parentId;
        }

        public final int getColumnSize() {
            return this.columnSize;
        }

        @NotNull
        public final List getItems() {
            return this.items;
        }

        @Nullable
        public final String getTitle() {
            return this.title;
        }

        @Override
        public boolean equals(@Nullable final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Table)) {
                return false;
            } else {
                final Table that = (Table) other;
                // Cheap primitive and string checks run before the items list comparison, which
                // may walk every element.
                if (this.dbId != that.dbId) {
                    return false;
                } else if (!Intrinsics.areEqual(this.parentId, that.parentId)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.items, that.items)) {
                    return false;
                } else if (this.columnSize != that.columnSize) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.title, that.title);
                }
            }
        }

        @Override
        public int hashCode() {
            final int result = (((Long.hashCode(this.dbId) * 31 + this.parentId.hashCode()) * 31
                    + this.items.hashCode()) * 31 + Integer.hashCode(this.columnSize)) * 31;
            // title is the last field, so a null title adds 0 to a sum already multiplied by 31
            // after columnSize.
            return result + (this.title == null ? 0 : this.title.hashCode());
        }

        @Override
        public String toString() {
            return "Table(dbId=" + this.dbId + ", parentId=" + this.parentId + ", items=" + this.items
                    + ", columnSize=" + this.columnSize + ", title=" + this.title + ")";
        }

    }

    /**
     * Holds a non-null text string. Its toString output starts with Text( rather than the class
     * name, so searches in logged output should use that label.
     */
    public static final class Text2 implements PostElement {
        public final long dbId;
        @NotNull
        public final String parentId;
        @NotNull
        public final String text;

        public Text2(
                final long dbId, @NotNull final String parentId, @NotNull final String text
        ) {
            super();
            this.dbId = dbId;
            this.parentId = parentId;
            this.text = text;
        }

        @Override
        public long getDbId() {
            return this.dbId;
        }

        @NotNull
        @Override
        public String getParentId() {
            return this.parentId;
        }

        @NotNull
        public final String getText() {
            return this.text;
        }

        @Override
        public boolean equals(@Nullable final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Text2)) {
                return false;
            } else {
                final Text2 that = (Text2) other;
                if (this.dbId != that.dbId) {
                    return false;
                } else if (!Intrinsics.areEqual(this.parentId, that.parentId)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.text, that.text);
                }
            }
        }

        @Override
        public int hashCode() {
            return (Long.hashCode(this.dbId) * 31 + this.parentId.hashCode()) * 31 + this.text.hashCode();
        }

        @Override
        public String toString() {
            return "Text(dbId=" + this.dbId + ", parentId=" + this.parentId + ", text=" + this.text + ")";
        }

    }

    /**
     * Holds a required url and optional html. Without a masked constructor, dbId must always be
     * passed explicitly.
     */
    public static final class TwitterOEmbed implements PostElement {
        public final long dbId;
        @NotNull
        public final String parentId;
        @NotNull
        public final String url;
        @Nullable
        public final String html;

        public TwitterOEmbed(
                final long dbId, @NotNull final String parentId, @NotNull final String url,
                @Nullable final String html
        ) {
            super();
            this.dbId = dbId;
            this.parentId = parentId;
            this.url = url;
            this.html = html;
        }

        @Override
        public long getDbId() {
            return this.dbId;
        }

        @NotNull
        @Override
        public String getParentId() {
            return this.parentId;
        }

        @Nullable
        public final String getHtml() {
            return this.html;
        }

        @NotNull
        public final String getUrl() {
            return this.url;
        }

        @Override
        public boolean equals(@Nullable final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof TwitterOEmbed)) {
                return false;
            } else {
                final TwitterOEmbed that = (TwitterOEmbed) other;
                if (this.dbId != that.dbId) {
                    return false;
                } else if (!Intrinsics.areEqual(this.parentId, that.parentId)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.url, that.url)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.html, that.html);
                }
            }
        }

        @Override
        public int hashCode() {
            final int result = ((Long.hashCode(this.dbId) * 31 + this.parentId.hashCode()) * 31
                    + this.url.hashCode()) * 31;
            // A null html adds 0, so an element without html and one with html for the same url
            // are unequal and usually hash differently.
            return result + (this.html == null ? 0 : this.html.hashCode());
        }

        @Override
        public String toString() {
            return "TwitterOEmbed(dbId=" + this.dbId + ", parentId=" + this.parentId + ", url=" + this.url
                    + ", html=" + this.html + ")";
        }

    }

    /**
     * Holds a LocalFile.Video and an isMute flag. equals compares the flag directly, and hashCode
     * adds its Boolean hash as the final term.
     */
    public static final class Video implements PostElement {
        public final long dbId;
        @NotNull
        public final String parentId;
        @NotNull
        public final LocalFile.Video localFile;
        public final boolean isMute;

        public Video(
                final long dbId, @NotNull final String parentId, @NotNull final LocalFile.Video localFile,
                final boolean isMute
        ) {
            super();
            this.dbId = dbId;
            this.parentId = parentId;
            this.localFile = localFile;
            this.isMute = isMute;
        }

        public Video(
                long dbId, String parentId, LocalFile.Video localFile, boolean isMute,
                int mask, DefaultConstructorMarker marker
        ) {
            // Bit 1 of mask defaults dbId to -1. isMute has no default and always comes from the
            // argument.
            this((mask & 1) != 0 ? -1 : dbId, parentId, localFile, isMute);
        }

        @Override
        public long getDbId() {
            return this.dbId;
        }

        @NotNull
        @Override
        public String getParentId() {
            return this.parentId;
        }

        @NotNull
        public final LocalFile.Video getLocalFile() {
            return this.localFile;
        }

        public final boolean isMute() {
            return this.isMute;
        }

        @Override
        public boolean equals(@Nullable final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Video)) {
                return false;
            } else {
                final Video that = (Video) other;
                if (this.dbId != that.dbId) {
                    return false;
                } else if (!Intrinsics.areEqual(this.parentId, that.parentId)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.localFile, that.localFile)) {
                    return false;
                } else {
                    return this.isMute == that.isMute;
                }
            }
        }

        @Override
        public int hashCode() {
            // Boolean.hashCode gives 1231 for true and 1237 for false. isMute is added last
            // without a further multiply, so muted and unmuted versions of the same video hash
            // exactly 6 apart.
            return ((Long.hashCode(this.dbId) * 31 + this.parentId.hashCode()) * 31 + this.localFile.hashCode()) * 31
                    + Boolean.hashCode(this.isMute);
        }

        @Override
        public String toString() {
            return "Video(dbId=" + this.dbId + ", parentId=" + this.parentId + ", localFile=" + this.localFile
                    + ", isMute=" + this.isMute + ")";
        }

    }

    /**
     * Same three fields and rules as GifImage and SingleImage, and equality still requires this
     * exact class.
     */
    public static final class WebpImage implements PostElement {
        public final long dbId;
        @NotNull
        public final String parentId;
        @NotNull
        public final LocalFile.Image localFile;

        public WebpImage(
                final long dbId, @NotNull final String parentId, @NotNull final LocalFile.Image localFile
        ) {
            super();
            this.dbId = dbId;
            this.parentId = parentId;
            this.localFile = localFile;
        }

        public WebpImage(
                long dbId, String parentId, LocalFile.Image localFile, int mask,
                DefaultConstructorMarker marker
        ) {
            // Only bit 1 of mask matters, turning dbId into -1 whatever value was passed.
            this((mask & 1) != 0 ? -1 : dbId, parentId, localFile);
        }

        @Override
        public long getDbId() {
            return this.dbId;
        }

        @NotNull
        @Override
        public String getParentId() {
            return this.parentId;
        }

        @NotNull
        public final LocalFile.Image getLocalFile() {
            return this.localFile;
        }

        @Override
        public boolean equals(@Nullable final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof WebpImage)) {
                return false;
            } else {
                final WebpImage that = (WebpImage) other;
                if (this.dbId != that.dbId) {
                    return false;
                } else if (!Intrinsics.areEqual(this.parentId, that.parentId)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.localFile, that.localFile);
                }
            }
        }

        @Override
        public int hashCode() {
            return (Long.hashCode(this.dbId) * 31 + this.parentId.hashCode()) * 31 + this.localFile.hashCode();
        }

        @Override
        public String toString() {
            return "WebpImage(dbId=" + this.dbId + ", parentId=" + this.parentId + ", localFile=" + this.localFile
                    + ")";
        }

    }

    /**
     * Holds a required videoId, an int startPosition and three optional fields for title,
     * thumbnail url and thumbnail file. There is no masked constructor, so dbId is always passed
     * in.
     */
    public static final class Youtube implements PostElement {
        public final long dbId;
        @NotNull
        public final String parentId;
        @NotNull
        public final String videoId;
        /**
         * Compared and hashed as a plain int, and the constructor accepts any value, including
         * negatives.
         */
        public final int startPosition;
        @Nullable
        public final String title;
        @Nullable
        public final String thumbnailUrl;
        @Nullable
        public final LocalFile.Image thumbnailFile;

        public Youtube(
                final long dbId, @NotNull final String parentId, @NotNull final String videoId,
                final int startPosition, @Nullable final String title, @Nullable final String thumbnailUrl,
                @Nullable final LocalFile.Image thumbnailFile
        ) {
            super();
            this.dbId = dbId;
            this.parentId = parentId;
            this.videoId = videoId;
            this.startPosition = startPosition;
            this.title = title;
            this.thumbnailUrl = thumbnailUrl;
            this.thumbnailFile = thumbnailFile;
        }

        @Override
        public long getDbId() {
            return this.dbId;
        }

        @NotNull
        @Override
        public String getParentId() {
            return this.parentId;
        }

        public final int getStartPosition() {
            return this.startPosition;
        }

        @Nullable
        public final LocalFile.Image getThumbnailFile() {
            return this.thumbnailFile;
        }

        @Nullable
        public final String getThumbnailUrl() {
            return this.thumbnailUrl;
        }

        @Nullable
        public final String getTitle() {
            return this.title;
        }

        @NotNull
        public final String getVideoId() {
            return this.videoId;
        }

        @Override
        public boolean equals(@Nullable final Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof Youtube)) {
                return false;
            } else {
                final Youtube that = (Youtube) other;
                if (this.dbId != that.dbId) {
                    return false;
                } else if (!Intrinsics.areEqual(this.parentId, that.parentId)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.videoId, that.videoId)) {
                    return false;
                } else if (this.startPosition != that.startPosition) {
                    return false;
                } else if (!Intrinsics.areEqual(this.title, that.title)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.thumbnailUrl, that.thumbnailUrl)) {
                    return false;
                } else {
                    // thumbnailFile is compared through LocalFile.Image.equals when both are
                    // non-null, and two nulls count as equal.
                    return Intrinsics.areEqual(this.thumbnailFile, that.thumbnailFile);
                }
            }
        }

        @Override
        public int hashCode() {
            final int result = (((Long.hashCode(this.dbId) * 31 + this.parentId.hashCode()) * 31
                    + this.videoId.hashCode()) * 31 + Integer.hashCode(this.startPosition)) * 31;
            final int withTitle = (result + (this.title == null ? 0 : this.title.hashCode())) * 31;
            final int withThumbnailUrl = (withTitle + (this.thumbnailUrl == null ? 0 : this.thumbnailUrl.hashCode()))
                    * 31;
            // Each nullable field adds 0 when null before the next multiply by 31. Example: with
            // title, thumbnailUrl and thumbnailFile all null, the hash is the running sum through
            // startPosition multiplied by 31 three times.
            return withThumbnailUrl + (this.thumbnailFile != null ? this.thumbnailFile.hashCode() : 0);
        }

        @Override
        public String toString() {
            // Null fields print as null, and thumbnailFile prints through its own toString.
            return "Youtube(dbId=" + this.dbId + ", parentId=" + this.parentId + ", videoId=" + this.videoId
                    + ", startPosition=" + this.startPosition + ", title=" + this.title + ", thumbnailUrl="
                    + this.thumbnailUrl + ", thumbnailFile=" + this.thumbnailFile + ")";
        }

    }

    /**
     * Masked constructors in several variants put -1 here when dbId is defaulted, so -1 marks an
     * element built without an explicit id. Long.hashCode maps that value to 0.
     */
    long getDbId();

    /**
     * Declared non-null in every variant and included in every equals and hashCode, so elements
     * with identical content under different parents never compare equal.
     */
    @NotNull
    String getParentId();

}
