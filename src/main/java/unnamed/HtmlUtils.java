package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers over parsed elements. An empty selector list or empty selector logs "Invalid
 * query" instead of throwing.
 */
public abstract class HtmlUtils {

    public static final Regex LT_ENTITY = new Regex("&lt;");

    public static final Regex GT_ENTITY = new Regex("&gt;");

    public static final Regex AMP_ENTITY = new Regex("&amp;");

    public static final Regex QUOT_ENTITY = new Regex("&quot;");

    public static final Regex YOUTUBE_URL_PATTERN = new Regex("(?:https?://)?(?:m\\.)?(?:www\\.)?(?:youtube\\.com(?:/watch\\?v=|/shorts/)|youtu\\.be/)([a-zA-Z0-9_-]+)(?:\\S+)?");

    /**
     * Tries the selectors in array order and returns the first match of the earliest selector that
     * hits anything. Returns null when nothing matches or the array is empty.
     */
    public static final Element2 selectFirst(Element2 element, String[] selectors) {
        Element2 selected = null;

        for (String selector : selectors) {
            selected = element.select(selector).first();
            if (selected != null) {
                return selected;
            }
        }

        return selected;
    }

    public static final boolean hasElement(Element2 element, String... selectors) {
        if (selectors.length != 0) {
            return selectFirst(element, selectors) != null;
        }

        Log2.error("Invalid query");
        return false;
    }

    /**
     * An empty selector list returns 0, not defaultValue. Only a missing element falls back to
     * defaultValue.
     */
    public static final int selectInt(Element2 element, String[] selectors, int defaultValue) {
        if (selectors.length != 0) {
            Element2 element2 = selectFirst(element, selectors);
            if (element2 != null) {
                String it = element2.text();
                if (it != null) {
                    return NumberParsing.parseInt$default(StringTrimKt.trim(it).toString(), 0, 1, null);
                }
            }

            return defaultValue;
        }

        Log2.error("Invalid query");
        return 0;
    }

    /**
     * Mask bit 2 set means defaultValue was omitted, so 0 is used.
     */
    public static int selectInt$default(Element2 element, String[] selectors, int defaultValue, int mask, Object obj) {
        if ((mask & 2) != 0) {
            defaultValue = 0;
        }
        return selectInt(element, selectors, defaultValue);
    }

    /**
     * isValue picks text() over wholeText(). Returns null both for an empty selector and for no
     * match.
     */
    public static final String selectTextOrNull(Element2 element, String selector, boolean isValue) {
        if (selector.length() <= 0) {
            Log2.error("Invalid query");
            return null;
        }

        Element2 el = element.select(selector).first();
        if (isValue) {
            if (el != null) {
                String it = el.text();
                if (it != null) {
                    return StringTrimKt.trim(it).toString();
                }
            }

            return null;
        }

        if (el != null) {
            String it = el.wholeText();
            if (it != null) {
                return StringTrimKt.trim(it).toString();
            }
        }

        return null;
    }

    /**
     * An omitted isValue means false here, so wholeText() is used.
     */
    public static String selectTextOrNull$default(Element2 element, String selector, boolean isValue, int mask, Object obj) {
        boolean actualIsValue = (mask & 2) != 0 ? false : isValue;
        return selectTextOrNull(element, selector, actualIsValue);
    }

    /**
     * Returns null for an empty selector but "" when nothing matches.
     */
    public static final String selectOwnText(Element2 element, String selector) {
        if (selector.length() <= 0) {
            Log2.error("Invalid query");
            return null;
        }

        Element2 el = element.select(selector).first();
        if (el != null) {
            String it = el.ownText();
            if (it != null) {
                return it;
            }
        }

        return "";
    }

    /**
     * Returns the inner HTML, not plain text, and "" on no match. The selector is never checked
     * for emptiness.
     */
    public static final String selectText(Element2 element, String selector) {
        Element2 el = element.select(selector).first();
        if (el != null) {
            String it = el.html();
            if (it != null) {
                return it;
            }
        }

        return "";
    }

    /**
     * Returns null for an empty list and "" on no match. The text is trimmed before unescaping.
     */
    public static final String selectEscapedText(Element2 element, String[] selectors, boolean isValue) {
        if (selectors.length != 0) {
            Element2 element2 = selectFirst(element, selectors);
            if (element2 != null) {
                String text = isValue ? element2.text() : element2.wholeText();
                return unescapeHtml(StringTrimKt.trim(text).toString());
            } else {
                return "";
            }
        } else {
            Log2.error("Invalid query");
            return null;
        }
    }

    /**
     * An omitted isValue means true here, unlike selectTextOrNull.
     */
    public static String selectEscapedText$default(Element2 element, String[] selectors, boolean isValue, int mask, Object obj) {
        boolean actualIsValue = (mask & 2) != 0 ? true : isValue;
        return selectEscapedText(element, selectors, actualIsValue);
    }

    /**
     * Returns null for an empty list and "" when no element matches.
     */
    public static final String selectAbsHref(Element2 element, String... selectors) {
        if (selectors.length != 0) {
            Node2 node = selectFirst(element, selectors);
            if (node != null) {
                String it = node.absAttr("abs:href");
                if (it != null) {
                    return it;
                }
            }

            return "";
        } else {
            Log2.error("Invalid query");
            return null;
        }
    }

    public static final String selectAbsSrc(Element2 element, String... selectors) {
        if (selectors.length != 0) {
            Node2 node = selectFirst(element, selectors);
            if (node != null) {
                String it = node.absAttr("abs:src");
                if (it != null) {
                    return it;
                }
            }

            return "";
        } else {
            Log2.error("Invalid query");
            return null;
        }
    }

    /**
     * Links are collected during traversal and replaced only afterwards, so the tree is not
     * changed while it is being walked. A null element does nothing.
     */
    public static final void replaceYoutubeLinks(Element2 element) {
        ArrayList links = new ArrayList();
        if (element != null) {
            element.traverse((node, depth) -> collectYoutubeLinks(links, node, depth));
            int index = 0;
            int size = links.size();

            while (index < size) {
                Object item = links.get(index);
                index++;
                SiteEntry entry = (SiteEntry) item;
                Element2 youtubeElement = (new Element2("my-youtube"))
                        .attr("id", (String) entry.getSecond());
                ((Node2) entry.getFirst()).replaceWith(youtubeElement);
            }
        }

    }

    /**
     * Anchors are matched by absolute href and text nodes by their text, using only the first
     * match per node. The entry holds the whole node, so the entire anchor or text node is
     * replaced.
     */
    public static void collectYoutubeLinks(List list, Node2 node, int depth) {
        if (node instanceof Element2 && Intrinsics.areEqual(((Element2) node).tagName(), "a")) {
            String absHref = node.absUrl("href");
            MatchResult mr = Regex.find$default(YOUTUBE_URL_PATTERN, absHref, 0, 2, null);
            MatchResult.Destructured destructured = mr != null ? mr.getDestructured() : null;
            if (destructured != null) {
                String videoId = (String) destructured.getMatch().getGroupValues().get(1);
                SiteEntry entry = new SiteEntry(node, videoId);
                list.add(entry);
            }
        } else if (node instanceof TextNode) {
            String text = ((TextNode) node).S0();
            MatchResult mr = Regex.find$default(YOUTUBE_URL_PATTERN, text, 0, 2, null);
            MatchResult.Destructured destructured = mr != null ? mr.getDestructured() : null;
            if (destructured != null) {
                String videoId = (String) destructured.getMatch().getGroupValues().get(1);
                SiteEntry entry = new SiteEntry(node, videoId);
                list.add(entry);
            }
        }

    }

    /**
     * Keeps only keys starting with "data-" (case-sensitive) and strips that prefix, so "data-id"
     * becomes "id". Attribute order is kept.
     */
    public static final Map getDataAttributes(Element2 element) {
        Map result = new LinkedHashMap();

        for (Attribute it : (Iterable<Attribute>) element.attributes()) {
            if (StringPrefixKt.startsWith$default(it.getKey(), "data-", false, 2, null)) {
                String value = it.getValue();
                String key = it.getKey().substring("data-".length());
                result.put(key, value);
            }
        }

        return result;
    }

    /**
     * The regex must have at least one group. Returns group 1 of the first match, or defValue when
     * nothing matches.
     */
    public static final String findGroupOrDefault(Regex regex, CharSequence input, String defValue) {
        MatchResult mr = Regex.find$default(regex, input, 0, 2, null);
        MatchResult.Destructured destructured = mr != null ? mr.getDestructured() : null;
        if (destructured != null) {
            String string = (String) destructured.getMatch().getGroupValues().get(1);
            if (string != null) {
                return string;
            }
        }

        return defValue;
    }

    // Returns the whole matched text, or an empty string when nothing matches.
    public static final String findMatchValue(String input, Regex regex) {
        MatchResult mr = Regex.find$default(regex, input, 0, 2, null);
        if (mr != null) {
            MatchGroupCollection groups = mr.getGroups();
            if (groups != null) {
                MatchGroup group = groups.get(0);
                if (group != null) {
                    String value = group.getValue();
                    if (value != null) {
                        return value;
                    }
                }
            }
        }

        return "";
    }

    /**
     * An omitted defValue becomes "".
     */
    public static String findGroupOrDefault$default(Regex regex, CharSequence input, String defValue, int mask, Object obj) {
        return findGroupOrDefault(regex, input, (mask & 2) != 0 ? "" : defValue);
    }

    /**
     * "&amp;" is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<". Only these four
     * entities are handled.
     */
    public static final String unescapeHtml(String html) {
        String unescaped = LT_ENTITY.replace(html, "<");
        unescaped = GT_ENTITY.replace(unescaped, ">");
        unescaped = HtmlUtils.AMP_ENTITY.replace(unescaped, "&");
        return QUOT_ENTITY.replace(unescaped, "\"");
    }

    /**
     * The label is inserted into the pattern unescaped, so regex characters in it take effect. For
     * example, label "Views" with "Views: [1,234]" captures "1,234". No match gives "".
     */
    public static final int parseNumberAfterLabel(String html, String label) {
        String pattern = label + "\\s*:?\\s*[\\[\\(]?\\s*([\\d,]+)\\s*[\\]\\)]?";
        String group = findGroupOrDefault$default(new Regex(pattern), html, null, 2, null);
        group = StringPrefixKt.replace$default(group, "[", "", false, 4, null);
        group = StringPrefixKt.replace$default(group, "]", "", false, 4, null);
        group = StringPrefixKt.replace$default(group, "(", "", false, 4, null);
        group = StringPrefixKt.replace$default(group, ")", "", false, 4, null);
        return NumberParsing.parseInt$default(group, 0, 1, null);
    }

    /**
     * Returns null when nothing matches.
     */
    public static final String findGroup(Regex regex, CharSequence input) {
        MatchResult mr = Regex.find$default(regex, input, 0, 2, null);
        MatchResult.Destructured destructured = mr != null ? mr.getDestructured() : null;
        return destructured != null ? (String) destructured.getMatch().getGroupValues().get(1) : null;
    }
}
