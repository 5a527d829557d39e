package unnamed;

public abstract class InlineContentUtil {

    public static final void appendInlineContent(ContentBuilder $this$appendInlineContent, String id, String alternateText) {
        if (!(alternateText.length() > 0)) {
            ErrorLogger.a("alternateText can't be an empty string.");
        }
        $this$appendInlineContent.o("androidx.compose.foundation.text.inlineContent", id);
        $this$appendInlineContent.h(alternateText);
        $this$appendInlineContent.l();
    }

    /**
     * Bit 2 of mask marks alternateText as omitted; it then becomes U+FFFD, which passes the
     * non-empty check in appendInlineContent.
     */
    public static void appendInlineContentDefault(ContentBuilder contentBuilder, String id, String alternateText, int mask, Object marker) {
        if ((mask & 2) != 0) {
            alternateText = "\uFFFD";
        }
        appendInlineContent(contentBuilder, id, alternateText);
    }
}
