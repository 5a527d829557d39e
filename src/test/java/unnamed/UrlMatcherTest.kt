/*
 * Tests how UrlMatcher.matchesAny treats each MatchType, and which rules buildPatterns suggests
 * for an image URL. rule() wraps a single BlockRule in a list, so each assertion checks one kind
 * of match on its own.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class UrlMatcherTest {
    private val matcher = UrlMatcher()
    private fun rule(type: MatchType, pattern: String) = listOf(BlockRule(1, type, pattern))

    @Test
    fun eachRuleKindMatchesItsOwnWay() {
        val url = "https://img.example.co.kr/files/a.jpg?x=1"
        assertTrue(matcher.matchesAny(url, rule(MatchType.EXACT_URL, url)))
        // EXACT_URL compares the whole string, so the same URL without its query "?x=1" does not
        // match.
        assertFalse(matcher.matchesAny(url, rule(MatchType.EXACT_URL, "https://img.example.co.kr/files/a.jpg")))
        assertTrue(matcher.matchesAny(url, rule(MatchType.DOMAIN, "img.example.co.kr")))
        // A "*." DOMAIN pattern matches the base host itself, even with a port. It does not match
        // a host that only ends in the same letters, such as badexample.co.kr.
        assertTrue(matcher.matchesAny("http://example.co.kr:8080/x", rule(MatchType.DOMAIN, "*.example.co.kr")))
        assertFalse(matcher.matchesAny("https://badexample.co.kr/x", rule(MatchType.DOMAIN, "*.example.co.kr")))
        assertTrue(matcher.matchesAny(url, rule(MatchType.PATH_PREFIX, "https://img.example.co.kr/files/*")))
        assertFalse(matcher.matchesAny(url, rule(MatchType.PATH_PREFIX, "https://img.example.co.kr/other/*")))
        // WILDCARD matching ignores case here: the upper-case scheme and host still match the
        // lower-case URL.
        assertTrue(matcher.matchesAny(url, rule(MatchType.WILDCARD, "HTTPS://IMG.*.co.kr/*")))
        assertTrue(matcher.matchesAny(url, rule(MatchType.REGEX, "https://img\\..*\\.jpg.*")))
        // an invalid regex is no match, and the rules after it are still checked
        assertTrue(matcher.matchesAny(url, listOf(BlockRule(1, MatchType.REGEX, "(["), BlockRule(2, MatchType.DOMAIN, "img.example.co.kr"))))
        assertFalse(matcher.matchesAny(url, emptyList()))
    }

    @Test
    fun suggestedPatternsAreUniqueAndNumberedFromOne() {
        // For this URL the suggestions are the exact URL, the host, the host's parent domain with
        // "*." and the directory prefix ending in "*", with ids 1 to 4 in that order.
        val rules = UrlMatcher.COMPANION.buildPatterns("https://img.example.co.kr/files/a.jpg")
        assertEquals(
            listOf(
                BlockRule(1, MatchType.EXACT_URL, "https://img.example.co.kr/files/a.jpg"),
                BlockRule(2, MatchType.DOMAIN, "img.example.co.kr"),
                BlockRule(3, MatchType.DOMAIN, "*.example.co.kr"),
                BlockRule(4, MatchType.PATH_PREFIX, "https://img.example.co.kr/files/*"),
            ),
            rules,
        )
        // a short host gets no wildcard rule and a one-segment path no prefix rule
        assertEquals(2, UrlMatcher.COMPANION.buildPatterns("https://example.com/a.jpg").size)
    }
}
