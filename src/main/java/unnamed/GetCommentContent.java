/*
 * Immutable wrapper around one content string that may be null, with value equality: two instances
 * are equal when their strings are equal, including when both are null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class GetCommentContent {
    public final String content;

    public GetCommentContent(String content) {
        this.content = content;
    }

    public final String getContent() {
        return this.content;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GetCommentContent)) {
            return false;
        }
        GetCommentContent getCommentContent = (GetCommentContent) obj;
		String str = this.content;
		String str2 = getCommentContent.content;
		if (Intrinsics.areEqual(str, str2)) {
			return true;
		}
		return false;
    }

    @Override
    public int hashCode() {
        String str = this.content;
        // A null content hashes to 0, matching equals, which treats two null contents as equal.
        int hashCode = 0;
        if (str != null) {
            hashCode = str.hashCode();
        }
        return hashCode;
    }

    @Override
    public String toString() {
        return "GetCommentContent(content=" + this.content + ')';
    }
}
