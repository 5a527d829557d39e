/*
 * Appends alternate text to an AnnotatedString builder, wrapped in a string annotation that
 * carries an inline-content id; a second entry point fills in default arguments first.
 */
package unnamed;

import androidx.compose.ui.text.AnnotatedString;

public abstract class InlineContentUtil {

    public static final void appendInlineContent(AnnotatedString.Builder $this$appendInlineContent, String id, String alternateText) {
        // The alternate text must be non-empty; an empty string throws before the builder is
        // touched.
        if (!(alternateText.length() > 0)) {
            throw new IllegalArgumentException("alternateText can't be an empty string.");
        }
        // The push, append, pop order makes the annotation cover exactly the appended text;
        // without pop the annotation would stay open and also cover later appends.
        $this$appendInlineContent.pushStringAnnotation("androidx.compose.foundation.text.inlineContent", id);
        $this$appendInlineContent.append(alternateText);
        $this$appendInlineContent.pop();
    }

    public static void appendInlineContentDefault(AnnotatedString.Builder contentBuilder, String id, String alternateText, int mask, Object marker) {
        // When the bit with value 2 is set in mask, alternateText is replaced with U+FFFD before
        // delegating.
        if ((mask & 2) != 0) {
            alternateText = "\uFFFD";
        }
        appendInlineContent(contentBuilder, id, alternateText);
    }
}
