/*
 * Joins the elements of a list into an Appendable, with a separator, prefix and postfix, an
 * optional element limit with a truncation marker, and an optional transform. joinToString$default
 * fills in omitted arguments from a bit mask and calls joinToString. joinToString runs joinTo over
 * a new StringBuilder, and joinTo formats each element through appendElement. IOExceptions from
 * the Appendable are rethrown unchecked.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import java.io.IOException;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class CollectionJoiner {
    /**
     * The transform, when present, takes priority over the element's own type; a null element goes
     * to append(null), which StringBuilder writes as "null".
     */
    public static final void appendElement(Appendable appendable, Object element, Function1 transform) throws IOException {
        if(transform != null) {
            appendable.append(((CharSequence)transform.invoke(element)));
            return;
        }
        if(element == null) {
            appendable.append((CharSequence) null);
            return;
        }
        if(element instanceof CharSequence) {
            appendable.append(((CharSequence)element));
            return;
        }
        if(element instanceof Character) {
            appendable.append(((Character)element).charValue());
            return;
        }
        appendable.append(element.toString());
    }

    public static final Appendable joinTo(List list, Appendable buffer, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform) {
        try {
            buffer.append(prefix);
            int size = list.size();
            int count = 0;
            int index = 0;
            while(index < size) {
                Object element = list.get(index);
                {
                    ++count;
                    if(count > 1) {
                        buffer.append(separator);
                    }
                    // The separator is written before the limit check. For example, [a,b,c] with
                    // limit 2, separator ", " and truncation "..." gives "a, b, ...", because the
                    // third pass adds ", " and then breaks. A negative limit means no limit.
                    if(limit >= 0 && count > limit) {
                        break;
                    }
                    CollectionJoiner.appendElement(buffer, element, transform);
                }
                ++index;
            }
            // Truncation is marked only when the loop broke on the limit; an empty list with limit
            // 0 gives just prefix plus postfix.
            if(limit >= 0 && count > limit) {
                buffer.append(truncated);
            }
            buffer.append(postfix);
            return buffer;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final String joinToString(List list, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform) {
        Appendable builder = (Appendable)new StringBuilder();
        CollectionJoiner.joinTo(list, builder, separator, prefix, postfix, limit, truncated, transform);
        return builder.toString();
    }

    /**
     * Each mask bit from 1 to 0x20 replaces one parameter, in order, with its default. For
     * example, mask 0x3F gives separator ", ", an empty prefix and postfix, no limit, "..." and no
     * transform. The marker argument is not read.
     */
    public static String joinToString$default(List list, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        if((mask & 1) != 0) {
            separator = ", ";
        }
        if((mask & 2) != 0) {
            prefix = "";
        }
        if((mask & 4) != 0) {
            postfix = "";
        }
        if((mask & 8) != 0) {
            limit = -1;
        }
        if((mask & 16) != 0) {
            truncated = "...";
        }
        if((mask & 0x20) != 0) {
            transform = null;
        }
        return CollectionJoiner.joinToString(list, separator, prefix, postfix, limit, truncated, transform);
    }

    /**
     * Declared to return Void so it can be used as an expression, but it always throws.
     */
    public static final Void throwNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static final void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
