/*
 * Models one row of a comment list as one of two immutable value types that share an author and a
 * nesting depth. NormalItem is a full comment: content entries, statistics, reply target,
 * article-author flag and per-action permission flags. BlockItem holds only the author and depth.
 * Both compare and hash by every field, so two instances with equal fields are interchangeable.
 * NormalItem's masked constructor and copy$default use bitmasks so that a caller can supply only
 * some fields and let the rest come from defaults or from an existing item.
 */
package unnamed;

import com.torvolio.slrclub.core.model.Author;
import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Both variants expose the author and depth through these two methods, so code can read them
 * without checking which variant it holds.
 */
public interface CommentItem {
   Author getAuthor();

   int getDepth();

   /**
    * Every field is final, so an instance never changes after construction, and copy returns a new
    * item instead of modifying this one.
    */
   public static final class NormalItem implements CommentItem {
      public final String id;
      public final Author author;
      /**
       * May be null: hashCode adds 0 for a null value and does not dereference it.
       */
      public final Statistics statistics;
      /**
       * Must not be null for hashCode, which calls entries.hashCode() directly.
       */
      public final List entries;
      public final int depth;
      public final boolean isArticleAuthor;
      /**
       * Nullable like replyToCommentId and deleteUrl, and each defaults to null in the masked
       * constructor.
       */
      public final String replyToName;
      public final String replyToCommentId;
      public final boolean canReply;
      public final boolean canLike;
      public final boolean canDislike;
      public final boolean canDelete;
      public final boolean canModify;
      public final String deleteUrl;

      public NormalItem(String id, Author author, Statistics statistics, List entries, int depth, boolean isArticleAuthor, String replyToName, String replyToCommentId, boolean canReply, boolean canLike, boolean canDislike, boolean canDelete, boolean canModify, String deleteUrl) {
         super();
         this.id = id;
         this.author = author;
         this.statistics = statistics;
         this.entries = entries;
         this.depth = depth;
         this.isArticleAuthor = isArticleAuthor;
         this.replyToName = replyToName;
         this.replyToCommentId = replyToCommentId;
         this.canReply = canReply;
         this.canLike = canLike;
         this.canDislike = canDislike;
         this.canDelete = canDelete;
         this.canModify = canModify;
         this.deleteUrl = deleteUrl;
      }

      // Bits of mask select which of the trailing parameters take their default value
      public NormalItem(String id, Author author, Statistics statistics, List entries, int depth, boolean isArticleAuthor, String replyToName, String replyToCommentId, boolean canReply, boolean canLike, boolean canDislike, boolean canDelete, boolean canModify, String deleteUrl, int mask, DefaultConstructorMarker marker) {
         // Only bits 64 through 8192 are tested, so the first six arguments always pass through
         // unchanged. For example, mask 8256 (64 + 8192) sets replyToName and deleteUrl to null
         // and keeps every other argument. A cleared bit keeps the argument as given, and a set
         // flag bit forces false.
         this(id, author, statistics, entries, depth, isArticleAuthor,
               (mask & 64) != 0 ? null : replyToName,
               (mask & 128) != 0 ? null : replyToCommentId,
               (mask & 256) != 0 ? false : canReply,
               (mask & 512) != 0 ? false : canLike,
               (mask & 1024) != 0 ? false : canDislike,
               (mask & 2048) != 0 ? false : canDelete,
               (mask & 4096) != 0 ? false : canModify,
               (mask & 8192) != 0 ? null : deleteUrl);
      }

      public final String getId() {
         return this.id;
      }

      public Author getAuthor() {
         return this.author;
      }

      public final Statistics getStatistics() {
         return this.statistics;
      }

      public final List getEntries() {
         return this.entries;
      }

      public int getDepth() {
         return this.depth;
      }

      public final boolean isArticleAuthor() {
         return this.isArticleAuthor;
      }

      public final String getReplyToName() {
         return this.replyToName;
      }

      /**
       * Builds a fresh item from the fourteen arguments alone and ignores this item's fields;
       * copy$default is the place where fields are carried over.
       */
      public final NormalItem copy(String id, Author author, Statistics statistics, List entries, int depth, boolean isArticleAuthor, String replyToName, String replyToCommentId, boolean canReply, boolean canLike, boolean canDislike, boolean canDelete, boolean canModify, String deleteUrl) {
         return new NormalItem(id, author, statistics, entries, depth, isArticleAuthor, replyToName, replyToCommentId, canReply, canLike, canDislike, canDelete, canModify, deleteUrl);
      }

      // Bits of mask select which parameters are taken from the given item
      public static NormalItem copy$default(NormalItem item, String id, Author author, Statistics statistics, List entries, int depth, boolean isArticleAuthor, String replyToName, String replyToCommentId, boolean canReply, boolean canLike, boolean canDislike, boolean canDelete, boolean canModify, String deleteUrl, int mask, Object marker) {
         // Each parameter has its own bit in declaration order, doubling each time from 1 for id
         // to 8192 for deleteUrl. For example, mask 18 (2 + 16) takes author and depth from item
         // and keeps the thirteen other arguments as passed.
         if ((mask & 1) != 0) {
            id = item.id;
         }

         if ((mask & 2) != 0) {
            author = item.getAuthor();
         }

         if ((mask & 4) != 0) {
            statistics = item.statistics;
         }

         if ((mask & 8) != 0) {
            entries = item.entries;
         }

         if ((mask & 16) != 0) {
            depth = item.getDepth();
         }

         if ((mask & 32) != 0) {
            isArticleAuthor = item.isArticleAuthor;
         }

         if ((mask & 64) != 0) {
            replyToName = item.replyToName;
         }

         if ((mask & 128) != 0) {
            replyToCommentId = item.replyToCommentId;
         }

         if ((mask & 256) != 0) {
            canReply = item.canReply;
         }

         if ((mask & 512) != 0) {
            canLike = item.canLike;
         }

         if ((mask & 1024) != 0) {
            canDislike = item.canDislike;
         }

         if ((mask & 2048) != 0) {
            canDelete = item.canDelete;
         }

         if ((mask & 4096) != 0) {
            canModify = item.canModify;
         }

         if ((mask & 8192) != 0) {
            deleteUrl = item.deleteUrl;
         }

         // By this point every parameter holds its final value, so copy only has to construct the
         // new instance.
         return item.copy(id, author, statistics, entries, depth, isArticleAuthor, replyToName, replyToCommentId, canReply, canLike, canDislike, canDelete, canModify, deleteUrl);
      }

      public String toString() {
         // The text begins with "Normal(" rather than the class name.
         return "Normal(id=" + this.id + ", author=" + this.getAuthor() + ", statistics=" + this.statistics + ", entries=" + this.entries + ", depth=" + this.getDepth() + ", isArticleAuthor=" + this.isArticleAuthor + ", replyToName=" + this.replyToName + ", replyToCommentId=" + this.replyToCommentId + ", canReply=" + this.canReply + ", canLike=" + this.canLike + ", canDislike=" + this.canDislike + ", canDelete=" + this.canDelete + ", canModify=" + this.canModify + ", deleteUrl=" + this.deleteUrl + ")";
      }

      public int hashCode() {
         // Uses the usual multiply-by-31 fold over the fields in declaration order, letting int
         // overflow wrap. id, author and entries are dereferenced directly, so a null in any of
         // them throws NullPointerException here, while the four nullable fields add 0 when null.
         int result = (this.id.hashCode() * 31 + this.author.hashCode()) * 31;
         Statistics statistics = this.statistics;
         result = ((((result + (statistics == null ? 0 : statistics.hashCode())) * 31 + this.entries.hashCode()) * 31 + Integer.hashCode(this.depth)) * 31 + Boolean.hashCode(this.isArticleAuthor)) * 31;
         String replyToName = this.replyToName;
         result = (result + (replyToName == null ? 0 : replyToName.hashCode())) * 31;
         String replyToCommentId = this.replyToCommentId;
         result = ((((((result + (replyToCommentId == null ? 0 : replyToCommentId.hashCode())) * 31 + Boolean.hashCode(this.canReply)) * 31 + Boolean.hashCode(this.canLike)) * 31 + Boolean.hashCode(this.canDislike)) * 31 + Boolean.hashCode(this.canDelete)) * 31 + Boolean.hashCode(this.canModify)) * 31;
         String deleteUrl = this.deleteUrl;
         return result + (deleteUrl != null ? deleteUrl.hashCode() : 0);
      }

      /**
       * Checks the same fields in the same order as hashCode, so equal items always hash alike.
       * Intrinsics.areEqual treats two nulls as equal. The instanceof test means a BlockItem never
       * equals a NormalItem, even with the same author and depth.
       */
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof NormalItem)) {
            return false;
         } else {
            NormalItem that = (NormalItem)other;
            if (!Intrinsics.areEqual(this.id, that.id)) {
               return false;
            } else if (!Intrinsics.areEqual(this.getAuthor(), that.getAuthor())) {
               return false;
            } else if (!Intrinsics.areEqual(this.statistics, that.statistics)) {
               return false;
            } else if (!Intrinsics.areEqual(this.entries, that.entries)) {
               return false;
            } else if (this.getDepth() != that.getDepth()) {
               return false;
            } else if (this.isArticleAuthor != that.isArticleAuthor) {
               return false;
            } else if (!Intrinsics.areEqual(this.replyToName, that.replyToName)) {
               return false;
            } else if (!Intrinsics.areEqual(this.replyToCommentId, that.replyToCommentId)) {
               return false;
            } else if (this.canReply != that.canReply) {
               return false;
            } else if (this.canLike != that.canLike) {
               return false;
            } else if (this.canDislike != that.canDislike) {
               return false;
            } else if (this.canDelete != that.canDelete) {
               return false;
            } else if (this.canModify != that.canModify) {
               return false;
            } else {
               return Intrinsics.areEqual(this.deleteUrl, that.deleteUrl);
            }
         }
      }
   }

   /**
    * Equality and hashing cover only author and depth, so two BlockItems with the same author at
    * the same depth are equal.
    */
   public static final class BlockItem implements CommentItem {
      public final Author author;
      public final int depth;

      public BlockItem(Author author, int depth) {
         super();
         this.author = author;
         this.depth = depth;
      }

      public Author getAuthor() {
         return this.author;
      }

      public int getDepth() {
         return this.depth;
      }

      public String toString() {
         return "Block(author=" + this.getAuthor() + ", depth=" + this.getDepth() + ")";
      }

      public int hashCode() {
         // Calls hashCode on the author directly, so a null author throws here.
         return this.getAuthor().hashCode() * 31 + Integer.hashCode(this.getDepth());
      }

      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof BlockItem)) {
            return false;
         } else {
            BlockItem that = (BlockItem)other;
            if (!Intrinsics.areEqual(this.getAuthor(), that.getAuthor())) {
               return false;
            } else {
               return this.getDepth() == that.getDepth();
            }
         }
      }
   }
}
