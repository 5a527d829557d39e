/*
 * Value object for a WebView error: a code, a description, and whether it came from the main
 * frame. equals, hashCode and toString use all three fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class WebViewError {
   public final int code;
   public final String description;
   public final boolean isFromMainFrame;

   public WebViewError(int code, String description, boolean isFromMainFrame) {
      super();
      this.code = code;
      this.description = description;
      this.isFromMainFrame = isFromMainFrame;
   }

	@Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof WebViewError)) {
         return false;
      } else {
         WebViewError otherError = (WebViewError)other;
         if (this.code != otherError.code) {
            return false;
         } else if (!Intrinsics.areEqual(this.description, otherError.description)) {
            return false;
         } else {
            return this.isFromMainFrame == otherError.isFromMainFrame;
         }
      }
   }

	@Override
   public int hashCode() {
      int codeHash = Integer.hashCode(this.code);
      int hash = this.description.hashCode();
      // Folds the three hashes with multiplier 31. Example: code 2, description "a" (hash 97),
      // false (1237) gives (2*31 + 97)*31 + 1237 = 6166.
      return (codeHash * 31 + hash) * 31 + Boolean.hashCode(this.isFromMainFrame);
   }

	@Override
   public String toString() {
      return "WebViewError(code=" + this.code + ", description=" + this.description + ", isFromMainFrame=" + this.isFromMainFrame + ")";
   }
}
