/*
 * Immutable holder for one nullable content string; equality, hash and text form all depend on
 * that string alone.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class GetDetailContent {
   public final String content;

   public GetDetailContent(String content) {
      this.content = content;
   }

   public final String getContent() {
      return this.content;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof GetDetailContent)) {
         return false;
      } else if (!Intrinsics.areEqual(this.content, ((GetDetailContent)other).content)) {
         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      String content = this.content;
      int result;
      // A null content hashes to 0, consistent with equals treating two nulls as equal.
      if (content == null) {
         result = 0;
      } else {
         result = content.hashCode();
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("GetDetailContent(content=");
      // A null content prints as "null".
      builder.append(this.content);
      builder.append(")");
      return builder.toString();
   }
}
