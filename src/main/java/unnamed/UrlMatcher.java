/*
 * Decides whether a URL matches any block rule and, through the companion, derives candidate rules
 * from a URL. matchesAny checks the rules in order and returns at the first hit. Depending on
 * match type, it uses exact equality, a host comparison built on getHost, a literal prefix, a glob
 * turned into a regex, or a raw regex. buildPatterns assembles rules for the exact URL, the host,
 * a wildcard registrable domain and a first-path-segment prefix, then removes duplicates and
 * numbers the rules from 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

public final class UrlMatcher {
    public static final Companion COMPANION = new Companion(null);

    public final boolean matchesAny(String url, List<BlockRule> rules) {
        // getClass serves as a null check, so a null url or rules throws NullPointerException
        // before any matching.
        url.getClass();
        rules.getClass();
        // An empty rule list never matches.
        if (rules.isEmpty()) {
            return false;
        }
        for (BlockRule rule : rules) {
            switch (rule.getMatchType()) {
                case EXACT_URL:
                    // Compares the whole string case-sensitively, query and fragment included.
                    if (Intrinsics.areEqual(url, rule.getPattern())) {
                        return true;
                    }
                    break;
                case DOMAIN:
                    if (matchesDomain(url, rule.getPattern())) {
                        return true;
                    }
                    break;
                case PATH_PREFIX:
                    if (StringsKt.startsWith(url, StringsKt.removeSuffix(rule.getPattern(), "*"), false)) {
                        return true;
                    }
                    break;
                case WILDCARD:
                    if (matchesWildcard(url, rule.getPattern())) {
                        return true;
                    }
                    break;
                case REGEX:
                    // A pattern that fails to compile counts as no match, and checking moves on to
                    // the next rule instead of failing the whole call; matches must cover the
                    // entire URL, not a substring.
                    try {
                        if (new Regex(rule.getPattern()).matches(url)) {
                            return true;
                        }
                        break;
                    } catch (Exception e2) {
                        break;
                    }
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        return false;
    }

    public final boolean matchesDomain(String url, String pattern) {
        // Host comparison is case-sensitive because getHost keeps the original case.
        String host = Companion.accessGetHost(COMPANION, url);
        if (host == null) {
            return false;
        }
        // A *. pattern matches the base domain and any subdomain: *.example.com matches
        // example.com and a.b.example.com. It does not match badexample.com, because the suffix
        // check includes the leading dot.
        if (StringsKt.startsWith(pattern, "*.", false)) {
            String baseDomain = pattern.substring(2);
            return Intrinsics.areEqual(host, baseDomain) || StringsKt.endsWith(host, "." + baseDomain, false);
        }
        // Without a *. prefix, only an identical host counts.
        return Intrinsics.areEqual(host, pattern);
    }

    public final boolean matchesWildcard(String url, String pattern) {
        String escaped = StringsKt.replace(StringsKt.replace(pattern, ".", "\\.", false), "*", ".*", false);
        RegexOption option = RegexOption.IGNORE_CASE;
        return new Regex(escaped, option).matches(url);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public Companion() {
        }

        public static final String accessGetHost(Companion companion, String url) {
            return companion.getHost(url);
        }

        public final String getHost(String url) {
            try {
                String host = StringsKt.substringAfter(url, "://", url);
                String host2 = StringsKt.substringBefore(host, "/", host);
                host2 = StringsKt.substringBefore(host2, "?", host2);
                host2 = StringsKt.substringBefore(host2, "#", host2);
                String host3 = StringsKt.contains(host2, ":", false) ? StringsKt.substringBefore(host2, ":", host2) : host2;
                return host3;
            } catch (Exception e) {
                return null;
            }
        }

        public final String getRegistrableDomain(String host) {
            // Splits on literal dots. Fewer than three labels returns null, so a bare example.com
            // yields no wildcard rule in buildPatterns.
            List parts = StringsKt.split(host, new String[]{"."}, false, 0);
            if (parts.size() < 3) {
                return null;
            }
            // Only the lookup key is lowercased; the returned text keeps its original case.
            String lastTwo = ((String) parts.get(parts.size() - 2)) + "." + ((String) parts.get(parts.size() - 1));
            Set multiPartTlds = SetsKt.setOf(new String[]{"co.kr", "co.jp", "co.uk", "com.au", "com.br", "com", "net", "org", "edu", "gov", "mil"});
            String lowerCase = lastTwo.toLowerCase(Locale.ROOT);
            lowerCase.getClass();
            if (multiPartTlds.contains(lowerCase)) {
                if (parts.size() >= 4) {
                    return ((String) parts.get(parts.size() - 3)) + "." + ((String) parts.get(parts.size() - 2)) + "." + ((String) parts.get(parts.size() - 1));
                }
                return null;
            }
            return lastTwo;
        }

        public final String getUrlPrefix(String url) {
            try {
                // uri is everything after the first slash past the scheme separator; when there is
                // no path, it is empty and the method returns null.
                String uri = StringsKt.substringAfter(StringsKt.substringAfter(url, "://", url), "/", "");
                if (uri.length() == 0) {
                    return null;
                }
                String path = StringsKt.substringBefore(uri, "?", uri);
                List pathSegments = StringsKt.split(StringsKt.substringBefore(path, "#", path), new String[]{"/"}, false, 0);
                int size = pathSegments.size();
                if (size < 2) {
                    return null;
                }
                // Scheme and authority come from the original text, so a port before the first
                // slash is kept here, unlike in getHost.
                String prefix = StringsKt.substringBefore(url, "://", url) + "://" + StringsKt.substringBefore(StringsKt.substringAfter(url, "://", url), "/", url) + "/" + ((String) pathSegments.get(0)) + "/";
                return prefix;
            } catch (Exception e) {
                return null;
            }
        }

        public final List buildPatterns(String url) {
            url.getClass();
            ArrayList patterns = new ArrayList();
            try {
                // The exact-URL rule is always first.
                patterns.add(new BlockRule(1L, MatchType.EXACT_URL, url));
                // nextId is the id the path rule would get, from 2 to 4 depending on how many
                // domain rules were added; all ids are reassigned after deduplication.
                int nextId = 2;
                String host = getHost(url);
                if (host != null) {
                    MatchType matchType = MatchType.DOMAIN;
                    patterns.add(new BlockRule(2L, matchType, host));
                    nextId = 3;
                    String registrable = getRegistrableDomain(host);
                    if (registrable != null && !Intrinsics.areEqual(registrable, host)) {
                        nextId = 4;
                        patterns.add(new BlockRule(3L, matchType, "*." + registrable));
                    }
                }
                String urlPrefix = getUrlPrefix(url);
                if (urlPrefix != null) {
                    // The trailing * is stripped again by matchesAny before the prefix comparison.
                    patterns.add(new BlockRule(nextId, MatchType.PATH_PREFIX, urlPrefix + "*"));
                }
            } catch (Exception e) {
                // Any exception discards the partial list and returns only the exact-URL rule.
                return CollectionsKt.listOf(new BlockRule(1L, MatchType.EXACT_URL, url));
            }
            // Drops repeated type/pattern pairs and renumbers the remaining rules from 1.
            Set seen = new HashSet();
            List unique = new ArrayList();
            for (Object item : patterns) {
                // The key joins the match type's string form with the pattern; the first
                // occurrence wins and keeps its position.
                String key = ((BlockRule) item).getMatchType() + "_" + ((BlockRule) item).getPattern();
                if (seen.add(key)) {
                    unique.add(item);
                }
            }
            List patternsWithId = new ArrayList(CollectionsKt.collectionSizeOrDefault(unique, 10));
            Iterator sourceIter = unique.iterator();
            int nextIndex = 0;
            while (sourceIter.hasNext()) {
                int itemIndex = nextIndex;
                nextIndex++;
                if (itemIndex < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                BlockRule rule = (BlockRule) sourceIter.next();
                patternsWithId.add(rule.copy(itemIndex + 1, rule.getMatchType(), rule.getPattern()));
            }
            return patternsWithId;
        }
    }
}
