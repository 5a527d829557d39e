/*
 * Static helpers for querying ksoup element trees and for regex extraction. The select helpers
 * share selectFirst, which tries CSS selectors in order and stops at the first hit. Most of them
 * log "Invalid query" and return null, false or 0 when given no selectors or an empty selector,
 * and return an empty string or a default when nothing matches. replaceYoutubeLinks walks a tree
 * with collectYoutubeLinks and swaps YouTube links for my-youtube elements. The regex helpers
 * return group 1 or the whole first match, and unescapeHtml decodes four entities.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fleeksoft.ksoup.nodes.Attribute;
import com.fleeksoft.ksoup.nodes.Element;
import com.fleeksoft.ksoup.nodes.Node;
import com.fleeksoft.ksoup.nodes.TextNode;
import com.fleeksoft.ksoup.select.NodeVisitor;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchGroup;
import kotlin.text.MatchGroupCollection;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class HtmlUtils {

    /**
     * Literal patterns used by unescapeHtml, one per entity; "&" and ";" have no special meaning
     * in a regex.
     */
    public static final Regex LT_ENTITY = new Regex("&lt;");

    public static final Regex GT_ENTITY = new Regex("&gt;");

    public static final Regex AMP_ENTITY = new Regex("&amp;");

    public static final Regex QUOT_ENTITY = new Regex("&quot;");

    public static final Regex YOUTUBE_URL_PATTERN = new Regex("(?:https?://)?(?:m\\.)?(?:www\\.)?(?:youtube\\.com(?:/watch\\?v=|/shorts/)|youtu\\.be/)([a-zA-Z0-9_-]+)(?:\\S+)?");

    /**
     * Returns the first element matched by the earliest selector that matches anything; later
     * selectors are tried only when earlier ones match nothing. An empty array or no match gives
     * null.
     */
    public static final Element selectFirst(Element element, String[] selectors) {
        Element selected = null;

        for (String selector : selectors) {
            selected = element.select(selector).first();
            if (selected != null) {
                return selected;
            }
        }

        return selected;
    }

    /**
     * True when any selector matches; an empty selector list is logged and treated as no match.
     */
    public static final boolean hasElement(Element element, String... selectors) {
        if (selectors.length != 0) {
            return selectFirst(element, selectors) != null;
        }

        Logger.INSTANCE.error("Invalid query", null, null);
        return false;
    }

    /**
     * Parses the trimmed text of the first element any selector matches. defaultValue is returned
     * only when no selector matches, and an empty selector list logs and returns 0.
     */
    public static final int selectInt(Element element, String[] selectors, int defaultValue) {
        if (selectors.length != 0) {
            Element element2 = selectFirst(element, selectors);
            if (element2 != null) {
                String it = element2.text();
                if (it != null) {
                    return NumberParsing.parseIntOrDefault(StringsKt.trim((CharSequence) it).toString(), 0);
                }
            }

            return defaultValue;
        }

        Logger.INSTANCE.error("Invalid query", null, null);
        return 0;
    }

    /**
     * Bit 2 of mask marks defaultValue as omitted, in which case 0 is used; obj is ignored.
     */
    public static int selectInt$default(Element element, String[] selectors, int defaultValue, int mask, Object obj) {
        if ((mask & 2) != 0) {
            defaultValue = 0;
        }
        return selectInt(element, selectors, defaultValue);
    }

    /**
     * isValue picks text(), which normalizes whitespace, over wholeText(), which keeps it. Either
     * way the result is trimmed, and null means an empty selector or no match.
     */
    public static final String selectTextOrNull(Element element, String selector, boolean isValue) {
        if (selector.length() <= 0) {
            Logger.INSTANCE.error("Invalid query", null, null);
            return null;
        }

        Element el = element.select(selector).first();
        if (isValue) {
            if (el != null) {
                String it = el.text();
                if (it != null) {
                    return StringsKt.trim((CharSequence) it).toString();
                }
            }

            return null;
        }

        if (el != null) {
            String it = el.wholeText();
            if (it != null) {
                return StringsKt.trim((CharSequence) it).toString();
            }
        }

        return null;
    }

    public static String selectTextOrNull$default(Element element, String selector, boolean isValue, int mask, Object obj) {
        // Bit 2 of mask means isValue was omitted, so it defaults to false.
        boolean actualIsValue = (mask & 2) != 0 ? false : isValue;
        return selectTextOrNull(element, selector, actualIsValue);
    }

    /**
     * Returns only the first match's own text, excluding text inside child elements. No match
     * gives an empty string, while an empty selector gives null.
     */
    public static final String selectOwnText(Element element, String selector) {
        if (selector.length() <= 0) {
            Logger.INSTANCE.error("Invalid query", null, null);
            return null;
        }

        Element el = element.select(selector).first();
        if (el != null) {
            String it = el.ownText();
            if (it != null) {
                return it;
            }
        }

        return "";
    }

    /**
     * Returns the inner HTML of the first match, markup included, or an empty string when nothing
     * matches.
     */
    public static final String selectText(Element element, String selector) {
        Element el = element.select(selector).first();
        if (el != null) {
            String it = el.html();
            if (it != null) {
                return it;
            }
        }

        return "";
    }

    /**
     * Trims the chosen text and decodes the entities handled by unescapeHtml. No match gives an
     * empty string; an empty selector list gives null.
     */
    public static final String selectEscapedText(Element element, String[] selectors, boolean isValue) {
        if (selectors.length != 0) {
            Element element2 = selectFirst(element, selectors);
            if (element2 != null) {
                String text = isValue ? element2.text() : element2.wholeText();
                return unescapeHtml(StringsKt.trim((CharSequence) text).toString());
            } else {
                return "";
            }
        } else {
            Logger.INSTANCE.error("Invalid query", null, null);
            return null;
        }
    }

    public static String selectEscapedText$default(Element element, String[] selectors, boolean isValue, int mask, Object obj) {
        // Here an omitted isValue (mask bit 2) defaults to true, unlike selectTextOrNull$default.
        boolean actualIsValue = (mask & 2) != 0 ? true : isValue;
        return selectEscapedText(element, selectors, actualIsValue);
    }

    /**
     * The "abs:href" key makes ksoup resolve the href against the element's base URI. No match
     * gives an empty string; no selectors give null.
     */
    public static final String selectAbsHref(Element element, String... selectors) {
        if (selectors.length != 0) {
            Node node = selectFirst(element, selectors);
            if (node != null) {
                String it = node.attr("abs:href");
                if (it != null) {
                    return it;
                }
            }

            return "";
        } else {
            Logger.INSTANCE.error("Invalid query", null, null);
            return null;
        }
    }

    /**
     * Same as selectAbsHref, but resolves the src attribute.
     */
    public static final String selectAbsSrc(Element element, String... selectors) {
        if (selectors.length != 0) {
            Node node = selectFirst(element, selectors);
            if (node != null) {
                String it = node.attr("abs:src");
                if (it != null) {
                    return it;
                }
            }

            return "";
        } else {
            Logger.INSTANCE.error("Invalid query", null, null);
            return null;
        }
    }

    /**
     * Matches are collected during the traversal and replaced only afterwards, so the tree is not
     * restructured while being walked. Each match becomes a my-youtube element whose id is the
     * video ID; a null element does nothing.
     */
    public static final void replaceYoutubeLinks(Element element) {
        ArrayList links = new ArrayList();
        if (element != null) {
            element.traverse(new NodeVisitor() {
                @Override
                public void head(Node node, int depth) {
                    collectYoutubeLinks(links, node, depth);
                }

                @Override
                public void tail(Node node, int depth) {
                }

                @Override
                public void traverse(Node root) {
                    NodeVisitor.DefaultImpls.traverse(this, root);
                }
            });
            int index = 0;
            int size = links.size();

            while (index < size) {
                Object item = links.get(index);
                index++;
                Pair entry = (Pair) item;
                Element youtubeElement = (new Element("my-youtube"))
                        .attr("id", (String) entry.getSecond());
                ((Node) entry.getFirst()).replaceWith(youtubeElement);
            }
        }

    }

    /**
     * Adds a (node, video ID) pair for an a element whose absolute href matches, or for a text
     * node whose text contains a match anywhere. The whole text node is later replaced, including
     * text around the URL, and only the first match per node is used.
     */
    public static void collectYoutubeLinks(List list, Node node, int depth) {
        if (node instanceof Element && Intrinsics.areEqual(((Element) node).tagName(), "a")) {
            String absHref = node.absUrl("href");
            MatchResult mr = YOUTUBE_URL_PATTERN.find(absHref, 0);
            MatchResult.Destructured destructured = mr != null ? mr.getDestructured() : null;
            if (destructured != null) {
                String videoId = (String) destructured.getMatch().getGroupValues().get(1);
                Pair entry = new Pair(node, videoId);
                list.add(entry);
            }
        } else if (node instanceof TextNode) {
            String text = ((TextNode) node).text();
            MatchResult mr = YOUTUBE_URL_PATTERN.find(text, 0);
            MatchResult.Destructured destructured = mr != null ? mr.getDestructured() : null;
            if (destructured != null) {
                String videoId = (String) destructured.getMatch().getGroupValues().get(1);
                Pair entry = new Pair(node, videoId);
                list.add(entry);
            }
        }

    }

    public static final Map getDataAttributes(Element element) {
        Map result = new LinkedHashMap();

        // Keeps attributes whose key starts with "data-" (case-sensitive) and strips the prefix,
        // so data-video-id="7" becomes key "video-id" with value "7". The LinkedHashMap keeps
        // attribute order.
        for (Attribute it : (Iterable<Attribute>) element.attributes()) {
            if (StringsKt.startsWith(it.getKey(), "data-", false)) {
                String value = it.getValue();
                String key = it.getKey().substring("data-".length());
                result.put(key, value);
            }
        }

        return result;
    }

    /**
     * Returns group 1 of the first match, or defValue when nothing matches. The regex must define
     * a group 1, and an optional group that took no part yields an empty string rather than
     * defValue.
     */
    public static final String findGroupOrDefault(Regex regex, CharSequence input, String defValue) {
        MatchResult mr = regex.find(input, 0);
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
        MatchResult mr = regex.find(input, 0);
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

    public static String findGroupOrDefault$default(Regex regex, CharSequence input, String defValue, int mask, Object obj) {
        // An omitted defValue (mask bit 2) becomes an empty string.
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
        // &quot; is decoded after &amp;, so "&amp;quot;" ends up as a double quote.
        return QUOT_ENTITY.replace(unescaped, "\"");
    }

    /**
     * The label is put into the pattern unescaped, so regex characters in it keep their meaning.
     * For html "Views: [1,234]" and label "Views", group 1 is "1,234". With no match the group is
     * an empty string, and in either case parseIntOrDefault gets 0 as its fallback.
     */
    public static final int parseNumberAfterLabel(String html, String label) {
        String pattern = label + "\\s*:?\\s*[\\[\\(]?\\s*([\\d,]+)\\s*[\\]\\)]?";
        String group = findGroupOrDefault$default(new Regex(pattern), html, null, 2, null);
        group = StringsKt.replace(group, "[", "", false);
        group = StringsKt.replace(group, "]", "", false);
        group = StringsKt.replace(group, "(", "", false);
        group = StringsKt.replace(group, ")", "", false);
        return NumberParsing.parseIntOrDefault(group, 0);
    }

    /**
     * Like findGroupOrDefault, but returns null when the regex does not match.
     */
    public static final String findGroup(Regex regex, CharSequence input) {
        MatchResult mr = regex.find(input, 0);
        MatchResult.Destructured destructured = mr != null ? mr.getDestructured() : null;
        return destructured != null ? (String) destructured.getMatch().getGroupValues().get(1) : null;
    }
}
