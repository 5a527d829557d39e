package unnamed;

import com.torvolio.slrclub.core.network.loader.ClienLoader;
import com.torvolio.slrclub.core.network.loader.Cook82Loader;
import com.torvolio.slrclub.core.network.loader.DamoangLoader;
import com.torvolio.slrclub.core.network.loader.DdanziBoardLoader;
import com.torvolio.slrclub.core.network.loader.DogdripLoader;
import com.torvolio.slrclub.core.network.loader.DvdPrimeLoader;
import com.torvolio.slrclub.core.network.loader.EtolandBoardLoader;
import com.torvolio.slrclub.core.network.loader.HumorUnivPageLoader;
import com.torvolio.slrclub.core.network.loader.InvenSource;
import com.torvolio.slrclub.core.network.loader.MukoLoader;
import com.torvolio.slrclub.core.network.loader.NaverBoardSource;
import com.torvolio.slrclub.core.network.loader.NaverLoader;
import com.torvolio.slrclub.core.network.loader.PortalBoardLoader;
import com.torvolio.slrclub.core.network.loader.PpomppuBoardSource;
import com.torvolio.slrclub.core.network.loader.QuasarzoneLoader;
import com.torvolio.slrclub.core.network.loader.RuliwebLoader;
import com.torvolio.slrclub.core.network.loader.SlrClubBoardLoader;
import com.torvolio.slrclub.core.network.loader.SlrClubLoader;
import com.torvolio.slrclub.core.network.loader.SlrClubLoader2;
import com.torvolio.slrclub.core.network.loader.SlrClubLoader3;
import com.torvolio.slrclub.core.network.loader.SlrClubLoader4;
import com.torvolio.slrclub.core.network.loader.SlrclubLoader;
import com.torvolio.slrclub.core.network.loader.TheqooBoardLoader;
import com.torvolio.slrclub.core.network.loader.TodayHumorLoader;
import com.torvolio.slrclub.core.network.loader.ZodLoader;
import com.torvolio.slrclub.core.network.loader.BobaedreamBoardLoader;

import io.ktor.client.HttpClient;
import io.ktor.http.Parameters;
import io.ktor.http.ParametersBuilder;
import io.ktor.http.ParametersKt;
import io.ktor.http.URLBuilder;
import io.ktor.http.URLProtocol;
import io.ktor.http.URLUtilsKt;
import io.ktor.http.Url;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.Json;

/**
 * The six dependency fields are handed unchanged to the loaders built in getLoader. Each loader
 * receives only the subset its own constructor declares, so several loaders never see the cache,
 * the JSON instance or the event hub.
 */
public final class UrlRouter implements RepositoryFactory {
    public final HttpClient httpClient;
    public final CacheStore2 cacheStore;
    public final ParserConfigContainer parserConfig;
    public final Json json;
    public final AppEventHub eventHub;
    public final PageLoader2 pageLoader;
    /**
     * Loaders keyed by the domain string that HttpDownloader.extractDomain returns. It is a raw
     * map, so getLoader casts values back to DefaultDataSource. Entries are added only after a
     * successful build and are never removed, so each domain keeps one loader for the life of this
     * router.
     */
    public final LinkedHashMap loaders;

    /**
     * Only stores the dependencies. No loader exists until getLoader first sees a domain, so
     * building a router does no network or parsing work.
     */
    public UrlRouter(HttpClient httpClient, CacheStore2 cacheStore, ParserConfigContainer parserConfig, Json json, AppEventHub eventHub, PageLoader2 pageLoader) {
        this.httpClient = httpClient;
        this.cacheStore = cacheStore;
        this.parserConfig = parserConfig;
        this.json = json;
        this.eventHub = eventHub;
        this.pageLoader = pageLoader;
        this.loaders = new LinkedHashMap();
    }

    public static final Companion companion = new Companion();

    /**
     * Site id to display label. Ids 16 and 19 have no entry, and ids 21 and 29 carry the same
     * label, so a label does not identify a single id. LinkedHashMap keeps insertion order, so
     * iteration yields the ids in the ascending order written here.
     */
    public static final Map<Integer, String> siteNames;
    static {
        Map<Integer, String> siteNames2 = new LinkedHashMap<>();
        siteNames2.put(1, "SLRCLUB");
        siteNames2.put(2, "뽐뿌");
        siteNames2.put(3, "오유");
        siteNames2.put(4, "딴지");
        siteNames2.put(5, "클리앙");
        siteNames2.put(6, "보배드림");
        siteNames2.put(7, "엠팍");
        siteNames2.put(8, "웃긴대학");
        siteNames2.put(9, "루리웹");
        siteNames2.put(10, "82cook");
        siteNames2.put(11, "개드립");
        siteNames2.put(12, "더쿠");
        siteNames2.put(13, "DVDPrime");
        siteNames2.put(14, "익스트림무비");
        siteNames2.put(15, "가생이닷컴");
        siteNames2.put(17, "이토랜드");
        siteNames2.put(18, "퀘이사존");
        siteNames2.put(20, "디씨");
        siteNames2.put(21, "네이버");
        siteNames2.put(22, "어미새");
        siteNames2.put(23, "인벤");
        siteNames2.put(24, "딜바다");
        siteNames2.put(25, "쿨엔조이");
        siteNames2.put(26, "다모앙");
        siteNames2.put(27, "조드");
        siteNames2.put(28, "무코");
        siteNames2.put(29, "네이버");

        siteNames = siteNames2;
    }

    /**
     * Whole-string digit test: Regex.matches must consume the entire input. For example "123"
     * matches, while "123a" and an empty segment do not.
     */
    public static final Regex digitsPattern = new Regex("\\d+");

    public static final Map<Integer, String> getSiteNames() {
        return siteNames;
    }

    @Override
    public PageType resolvePageType(String urlString) {
        // Handle app:// URLs first
        if (StringsKt.startsWith(urlString, "app://navigation", false)) {
            return PageType.NAVIGATION;
        }

        if (StringsKt.startsWith(urlString, "app://history", false)) {
            return PageType.HISTORY;
        }

        if (StringsKt.startsWith(urlString, "app://user_memo", false)) {
            return PageType.USERMEMO;
        }

        if (StringsKt.startsWith(urlString, "app://bookmark", false)) {
            return PageType.BOOKMARK;
        }

        // Normalization maps mobile and older address forms onto the desktop shapes the rules
        // below expect. A null result means the string began with http but could not be parsed.
        String normalizedUrl = normalizeUrl(urlString);
        if (normalizedUrl == null) {
            return PageType.UNKNOWN;
        }
        Url url = HttpDownloader.parseUrl(normalizedUrl);
        if (url == null) {
            return PageType.UNKNOWN;
        }

        // 웹사이트의 페이지는 host + 주소의 조합으로 최대한 간단한 규칙으로 만든다

        int depth = url.getRawSegments().size() - 1;
        // depth is one less than the raw segment count and is the main selector in most branches.
        // The domain is extracted from the caller's original string, not from the normalized one,
        // while every path and query check below reads the normalized, parsed url.
        String domain = HttpDownloader.extractDomain(urlString);
        if (domain == null) {
            return PageType.UNKNOWN;
        }

        // At depth 2 the page is a list only for a recommend board or for a search with a
        // non-empty q. Depth 3 is always a list. At depth 4 the page is a list when the second
        // segment is search, and content otherwise. Any other depth, or a depth-2 path that fails
        // both tests, ends as UNKNOWN.
        if (StringsKt.contains(domain, "clien.net", false)) {
            if (depth == 2) {
                // host/category
                if (Intrinsics.areEqual((String)url.getSegments().get(1), "recommend")) {
                    return PageType.LIST;
                }

                // search url
                if (Intrinsics.areEqual((String)CollectionsKt.last((List)url.getSegments()), "search")) {
                    // A q that is present but empty, as in ?q=, does not count, so a blank search
                    // falls through to UNKNOWN.
                    CharSequence query = (CharSequence)url.getParameters().get("q");
                    boolean hasQuery;
                    if (query != null) {
                        hasQuery = query.length() != 0;
                    } else {
                        hasQuery = false;
                    }

                    if (hasQuery) {
                        return PageType.LIST;
                    }
                }
            } else {
                switch(depth) {
                    case 3:
                        // host/category/subcategory
                        return PageType.LIST;
                    case 4:
                        if (Intrinsics.areEqual((String)url.getSegments().get(1), "search")) {
                            return PageType.LIST;
                        } else {
                            return PageType.CONTENT;
                        }
                }
            }
        } else if (StringsKt.contains(domain, "ddanzi.com", false)) {
            // At depth 1 the page is content when document_srl is non-empty or the last segment is
            // all digits, as in /12345; otherwise it is a list. Depth 2 is always content. Two
            // later branches repeat this exact rule.
            switch(depth) {
                case 1:
                    CharSequence sqno = (CharSequence) url.getParameters().get("document_srl");
                    if (sqno == null ) sqno = "";

                    boolean hasNo = ((sqno.length() > 0));
                    if (hasNo) {
                        return PageType.CONTENT;
                    }

                    // A new Regex is compiled on each call here. It has the same pattern and the
                    // same whole-string match as digitsPattern.
                    Regex numberPattern = new Regex("\\d+");
                    String lastSegment = (String)CollectionsKt.last((List) url.getSegments());

                    if (numberPattern.matches((CharSequence)lastSegment)) {
                        return PageType.CONTENT;
                    } else {
                        return PageType.LIST;
                    }
                case 2:
                    return PageType.CONTENT;
            }
        } else if (StringsKt.contains(domain, "slrclub.com", false)) {
            // For this domain the decision is delegated to a static helper on SlrclubLoader, which
            // receives the already normalized url.
            return SlrclubLoader.Companion.getPageType(url);
        } else if (StringsKt.contains(domain, "ppomppu.co.kr", false)) {
            // A non-empty id makes this a board page: content when no is also non-empty, a list
            // otherwise. For example ?id=x&no=5 gives CONTENT and ?id=x gives LIST. Without id,
            // only a first segment of hot.php is a list and other paths are UNKNOWN. A bare host
            // at depth 0 falls through to the final UNKNOWN.
            CharSequence gid = (CharSequence)url.getParameters().get("id");
            boolean hasGid;
            if (gid == null ) gid = "";

            hasGid = ((gid.length() > 0));
            if (hasGid) {
                CharSequence no = (CharSequence)url.getParameters().get("no");
                if (no == null ) no = "";

                hasGid = ((no.length() > 0));
                return hasGid ? PageType.CONTENT : PageType.LIST;
            } else if (depth > 0) {
                return !Intrinsics.areEqual((String)url.getSegments().get(0), "hot.php") ? PageType.UNKNOWN : PageType.LIST;
            }
        } else if (StringsKt.contains(domain, "todayhumor.co.kr", false)) {
            // Only depth-2 paths are considered. list.php is a list when table or kind is
            // non-empty. view.php needs a non-empty table, otherwise it returns UNKNOWN at once,
            // and then a non-empty no for CONTENT. A mobile address normalized to
            // /board/list.php?table=x lands here as LIST.
            if (depth == 2) {
                if (Intrinsics.areEqual((String)url.getSegments().get(1), "list.php")) {
                    CharSequence table = (CharSequence)url.getParameters().get("table");
                    if (table == null ) table = "";

                    if (((table.length() > 0))) {
                        return PageType.LIST;
                    }

                    CharSequence kind = (CharSequence)url.getParameters().get("kind");
                    if (kind == null ) kind = "";

                    if ((kind.length() > 0)) {
                        return PageType.LIST;
                    }
                }

                if (Intrinsics.areEqual((String)url.getSegments().get(1), "view.php")) {
                    CharSequence table = (CharSequence)url.getParameters().get("table");
                    if (table == null ) table = "";

                    if (!(table.length() > 0)) {
                        return PageType.UNKNOWN;
                    }

                    // The table variable is reused to hold the no parameter; from here on it is
                    // the post number being tested.
                    table = (CharSequence)url.getParameters().get("no");
                    if (table == null ) table = "";

                    if (((table.length() > 0))) {
                        return PageType.CONTENT;
                    }
                }
            }
        } else if (StringsKt.contains(domain, "bobaedream.co.kr", false)) {
            // Three shapes are recognized by their leading segments. list with a non-empty code is
            // a list. view with a non-empty code and No is content. board/bulletin/view.php with
            // both is content. Mobile read pages that normalizeUrl rewrites to /view?code=c&No=7
            // match the second shape.
            if (depth > 0) {
                boolean hasCode;
                if (Intrinsics.areEqual((String)url.getSegments().get(0), "list")) {
                    CharSequence param = (CharSequence)url.getParameters().get("code");
                    if (param != null) {
                        hasCode = param.length() != 0;
                    } else {
                        hasCode = false;
                    }

                    if (hasCode) {
                        return PageType.LIST;
                    }
                }

                if (Intrinsics.areEqual((String)url.getSegments().get(0), "view")) {
                    CharSequence param = (CharSequence)url.getParameters().get("code");
                    if (param != null) {
                        hasCode = param.length() != 0;
                    } else {
                        hasCode = false;
                    }

                    if (hasCode) {
                        param = (CharSequence)url.getParameters().get("No");
                        boolean hasNo;
                        if (param != null) {
                            hasNo = param.length() != 0;
                        } else {
                            hasNo = false;
                        }

                        if (hasNo) {
                            return PageType.CONTENT;
                        }
                    }
                }

                if (Intrinsics.areEqual((String)url.getSegments().get(0), "board") && Intrinsics.areEqual((String)url.getSegments().get(1), "bulletin") && Intrinsics.areEqual((String)url.getSegments().get(2), "view.php")) {
                    CharSequence param = (CharSequence)url.getParameters().get("code");
                    boolean hasBulletinCode;
                    if (param != null) {
                        hasBulletinCode = param.length() != 0;
                    } else {
                        hasBulletinCode = false;
                    }

                    if (hasBulletinCode) {
                        param = (CharSequence)url.getParameters().get("No");
                        boolean hasBulletinNo;
                        if (param != null) {
                            hasBulletinNo = param.length() != 0;
                        } else {
                            hasBulletinNo = false;
                        }

                        if (hasBulletinNo) {
                            return PageType.CONTENT;
                        }
                    }
                }
            }
        } else if (StringsKt.contains(domain, "humoruniv.com", false)) {
            // Needs depth above 2 and reads the third segment. list.html with a non-empty table is
            // a list; read.html with a non-empty table and number is content. A mobile board
            // address normalized under /board/humor/ puts the page file in exactly that third
            // position.
            if (depth > 2) {
                boolean hasTable;
                if (Intrinsics.areEqual((String)url.getSegments().get(2), "list.html")) {
                    CharSequence param = (CharSequence)url.getParameters().get("table");
                    if (param != null) {
                        hasTable = param.length() != 0;
                    } else {
                        hasTable = false;
                    }

                    if (hasTable) {
                        return PageType.LIST;
                    }
                }

                if (Intrinsics.areEqual((String)url.getSegments().get(2), "read.html")) {
                    CharSequence param = (CharSequence)url.getParameters().get("table");
                    if (param != null) {
                        hasTable = param.length() != 0;
                    } else {
                        hasTable = false;
                    }

                    if (hasTable) {
                        param = (CharSequence)url.getParameters().get("number");
                        boolean hasNumber;
                        if (param != null) {
                            hasNumber = param.length() != 0;
                        } else {
                            hasNumber = false;
                        }

                        if (hasNumber) {
                            return PageType.CONTENT;
                        }
                    }
                }
            }
        } else if (StringsKt.contains(domain, "ruliweb.com", false)) {
            // Above depth 1, the second-to-last segment decides. For example .../x/read/123 is
            // CONTENT because read sits just before the last segment; any other word there gives
            // LIST. Depth 1 or less falls through to UNKNOWN.
            if (depth > 1) {
                if (Intrinsics.areEqual((String)url.getSegments().get(CollectionsKt.getLastIndex((List)url.getSegments()) - 1), "read")) {
                    return PageType.CONTENT;
                } else {
                    return PageType.LIST;
                }
            }
        } else if (StringsKt.contains(domain, "82cook.com", false)) {
            // Reads the second segment. enti.php with a non-empty bn is a list; read.php with a
            // non-empty bn and num is content. Other pages at depth above 1 fall through to
            // UNKNOWN.
            if (depth > 1) {
                boolean hasBoard;
                if (Intrinsics.areEqual((String)url.getSegments().get(1), "enti.php")) {
                    CharSequence param = (CharSequence)url.getParameters().get("bn");
                    if (param != null) {
                        hasBoard = param.length() != 0;
                    } else {
                        hasBoard = false;
                    }

                    if (hasBoard) {
                        return PageType.LIST;
                    }
                }

                if (Intrinsics.areEqual((String)url.getSegments().get(1), "read.php")) {
                    CharSequence param = (CharSequence)url.getParameters().get("bn");
                    if (param != null) {
                        hasBoard = param.length() != 0;
                    } else {
                        hasBoard = false;
                    }

                    if (hasBoard) {
                        param = (CharSequence)url.getParameters().get("num");
                        boolean hasNum;
                        if (param != null) {
                            hasNum = param.length() != 0;
                        } else {
                            hasNum = false;
                        }

                        if (hasNum) {
                            return PageType.CONTENT;
                        }
                    }
                }
            }
        } else if (StringsKt.contains(domain, "dogdrip.net", false)) {
            // When a mid parameter exists, even with an empty value, the mere presence of
            // document_srl chooses content over list. Otherwise toIntOrNull on the last segment
            // decides: /123 is content and /free is a list. An all-digit segment too large for an
            // Int also gives null, and therefore LIST.
            if (!url.getSegments().isEmpty()) {
                if (url.getParameters().get("mid") != null) {
                    if (url.getParameters().get("document_srl") != null) {
                        return PageType.CONTENT;
                    } else {
                        return PageType.LIST;
                    }
                }

                if (StringsKt.toIntOrNull((String)CollectionsKt.last((List)url.getSegments())) != null) {
                    return PageType.CONTENT;
                } else {
                    return PageType.LIST;
                }
            }
        } else if (StringsKt.contains(domain, "theqoo.net", false)) {
            // Same depth rule as the earlier document_srl branch: depth 1 checks the parameter,
            // then an all-digit last segment; depth 2 is always content.
            switch (depth) {
                case 1:
                    CharSequence sqno = (CharSequence) url.getParameters().get("document_srl");
                    if (sqno == null ) sqno = "";

                    boolean hasNo = ((sqno.length() > 0));
                    if (hasNo) {
                        return PageType.CONTENT;
                    }

                    Regex numberPattern = new Regex("\\d+");
                    String lastSegment = (String)CollectionsKt.last((List) url.getSegments());

                    if (numberPattern.matches((CharSequence)lastSegment)) {
                        return PageType.CONTENT;
                    } else {
                        return PageType.LIST;
                    }
                case 2:
                    return PageType.CONTENT;
            }
        } else if (StringsKt.contains(domain, "dprime.kr", false)) {

            // A non-empty bo_table makes this a board page, and a non-empty wr_id chooses CONTENT,
            // as in ?bo_table=x&wr_id=3. Without bo_table, only an address containing /bbs/all.php
            // is a list; anything else falls through to UNKNOWN.
            CharSequence gid;
            gid = (CharSequence)url.getParameters().get("bo_table");

            if (gid == null) gid = "";
            boolean hasGid, isList = hasGid = (gid.length() > 0);

            if (hasGid) {
                CharSequence pid = (CharSequence)url.getParameters().get("wr_id");
                if (pid == null ) pid = "";

                boolean hasNo = ((pid.length() > 0));
                return hasNo ? PageType.CONTENT : PageType.LIST;
            }

            // This is a substring test on the whole URL string, so the text can match anywhere,
            // including inside the query.
            isList = StringsKt.contains(url.toString(), "/bbs/all.php", false);
            if (isList) return PageType.LIST;
        } else if (StringsKt.contains(domain, "extmovie.com", false)) {
            // Above depth 1, an all-digit second segment is content. Otherwise a second-to-last
            // segment of page or category means a list, and anything else is UNKNOWN. Depth
            // exactly 1 is always a list, and depth 0 falls through.
            if (depth > 1) {
                if (digitsPattern.matches((CharSequence)url.getSegments().get(1))) {
                    return PageType.CONTENT;
                } else if (Intrinsics.areEqual((String)url.getSegments().get(CollectionsKt.getLastIndex((List)url.getSegments()) - 1), "page")) {
                    return PageType.LIST;
                } else {
                    return !Intrinsics.areEqual((String)url.getSegments().get(CollectionsKt.getLastIndex((List)url.getSegments()) - 1), "category") ? PageType.UNKNOWN : PageType.LIST;
                }
            } else if (depth > 0) {
                return PageType.LIST;
            }
        } else if (StringsKt.contains(domain, "gasengi.com", false)) {
            // Only presence is tested here, not emptiness: ?bo_table= with no value still counts,
            // and the presence of wr_id picks CONTENT over LIST.
            if (depth > 0) {
                if (url.getParameters().get("bo_table") != null) {
                    if (url.getParameters().get("wr_id") != null) {
                        return PageType.CONTENT;
                    } else {
                        return PageType.LIST;
                    }
                }
            }
        } else if (StringsKt.contains(domain, "etoland.co.kr", false)) {
            // Depth 1 is a list only for hit. Above depth 1, a first segment other than hit or b
            // is always a list. Under hit or b, a depth above 3 with view as the third segment is
            // content, and everything else is a list.
            boolean isHit;
            if (depth == 1) {
                isHit = Intrinsics.areEqual((String)url.getSegments().get(0), "hit");
                if (isHit) {
                    return PageType.LIST;
                }
            }

            if (depth > 1) {
                if (!Intrinsics.areEqual((String)url.getSegments().get(0), "hit") && !Intrinsics.areEqual((String)url.getSegments().get(0), "b")) {
                    return PageType.LIST;
                }

                if (depth > 3 && Intrinsics.areEqual((String)url.getSegments().get(2), "view")) {
                    return PageType.CONTENT;
                } else {
                    return PageType.LIST;
                }
            }
        } else if (StringsKt.contains(domain, "quasarzone.com", false)) {
            // Only exact depths are handled. Depth 4 with bbs first and views third is content,
            // and depth 2 with bbs first is a list; every other shape falls through to UNKNOWN.
            if (depth == 4 && Intrinsics.areEqual((String)url.getSegments().get(0), "bbs") && Intrinsics.areEqual((String)url.getSegments().get(2), "views")) {
                return PageType.CONTENT;
            } else if (depth == 2 && Intrinsics.areEqual((String)url.getSegments().get(0), "bbs")) {
                return PageType.LIST;
            }
        } else if (StringsKt.contains(domain, "dcinside.com", false)) {
            // The subdomain must match exactly. On the gallery host, a lists segment anywhere in
            // the path is tested before view and wins when both appear. On the mobile host, paths
            // under board or mini are a list at depth 2 and content at depth 3.
            String host = url.getHost();

            if (Intrinsics.areEqual(host, "gall.dcinside.com")) {
                if (url.getSegments().contains("lists")) return PageType.LIST;
                else if (url.getSegments().contains("view")) return PageType.CONTENT;
            } else if (Intrinsics.areEqual(host, "m.dcinside.com")) {
                if (depth > 0 && (Intrinsics.areEqual((String)url.getSegments().get(0), "board") || Intrinsics.areEqual((String)url.getSegments().get(0), "mini"))) {
                    switch (depth) {
                        case 2:
                            return PageType.LIST;
                        case 3:
                            return PageType.CONTENT;
                    }
                }
            }
        } else if (StringsKt.contains(domain, "stock.naver.com", false)) {
            // Only the exact mobile stock host is handled; every other host on this domain returns
            // UNKNOWN at once. The path must be api/stock/<code>/discuss. A non-empty rsno marks
            // the list request that normalizeUrl builds, .../discuss?rsno=0&size=20, which gives
            // LIST. The read form .../discuss/<nid> has no rsno and gives CONTENT.
            boolean isStockDomain = Intrinsics.areEqual(url.getHost(), "m.stock.naver.com");

            if (!isStockDomain) {
                return PageType.UNKNOWN;
            }

            if (depth > 3) {
                if (Intrinsics.areEqual((String)url.getSegments().get(0), "api")
                        && Intrinsics.areEqual((String)url.getSegments().get(1), "stock")
                        && Intrinsics.areEqual((String)url.getSegments().get(3), "discuss")) {
                    // Only the length of the code is checked, not whether it is numeric.
                    boolean isStockCode = ((String)url.getSegments().get(2)).length() == 6;
                    if (isStockCode) {
                        CharSequence rsno = (CharSequence)url.getParameters().get("rsno");
                        boolean hasRsno;
                        if (rsno != null) {
                            hasRsno = rsno.length() != 0;
                        } else {
                            hasRsno = false;
                        }

                        return !hasRsno ? PageType.CONTENT : PageType.LIST;
                    }
                }
            }
        } else if (StringsKt.contains(domain, "eomisae.co.kr", false)) {
            // Same depth rule as the earlier document_srl branch: document_srl or an all-digit
            // last segment at depth 1 means content, and depth 2 is always content.
            boolean hasGid;
            switch (depth) {
                case 1:
                    CharSequence sqno = (CharSequence) url.getParameters().get("document_srl");
                    if (sqno == null ) sqno = "";

                    hasGid = ((sqno.length() > 0));
                    if (hasGid) {
                        return PageType.CONTENT;
                    }

                    Regex numberPattern = new Regex("\\d+");
                    String lastSegment = (String)CollectionsKt.last((List) url.getSegments());

                    if (numberPattern.matches((CharSequence)lastSegment)) {
                        return PageType.CONTENT;
                    } else {
                        return PageType.LIST;
                    }
                case 2:
                    return PageType.CONTENT;
            }
        } else if (StringsKt.contains(domain, "inven.co.kr", false)) {
            // Under board, depth 3 is a list and depth 4 is content, and any other depth above 1
            // returns UNKNOWN at once. Otherwise only the exact hot host counts, as a list;
            // normalizeUrl sends the mobile hot pages there.
            boolean isHotHost;
            if (depth > 1 && Intrinsics.areEqual((String)url.getSegments().get(0), "board")) {
                switch (depth) {
                    case 3:
                        return PageType.LIST;
                    case 4:
                        return PageType.CONTENT;
                    default:
                        return PageType.UNKNOWN;
                }
            }

            isHotHost = Intrinsics.areEqual(url.getHost(), "hot.inven.co.kr");
            if (isHotHost) {
                return PageType.LIST;
            }
        } else if (StringsKt.contains(domain, "dealbada.com", false)) {
             // Same bo_table and wr_id test as the earlier board branch, but without the all.php
             // fallback, so a missing bo_table ends as UNKNOWN.
             CharSequence gid = (CharSequence)url.getParameters().get("bo_table");
             if (gid == null) gid = "";

             boolean hasGid = gid.length() > 0;
             if (hasGid) {
                 CharSequence pid = (CharSequence)url.getParameters().get("wr_id");
                 if (pid == null ) pid = "";

                 boolean hasNo = ((pid.length() > 0));
                 return hasNo ? PageType.CONTENT : PageType.LIST;
             }
        } else if (StringsKt.contains(domain, "mlbpark.donga.com", false)) {
            // This branch guards on the size of the segment list, not on depth. Both b.php checks
            // need a non-empty b: an empty or missing id then gives LIST, and a non-empty id gives
            // CONTENT, so ?b=x&id=9 is content. honor.php is always a list.
            if (url.getSegments().size() > 1) {
                CharSequence param;
                boolean hasValue;
                if (Intrinsics.areEqual((String)url.getSegments().get(1), "b.php")) {
                    param = (CharSequence)url.getParameters().get("b");
                    if (param != null) {
                        hasValue = param.length() != 0;
                    } else {
                        hasValue = false;
                    }

                    if (hasValue) {
                        param = (CharSequence)url.getParameters().get("id");
                        if (param != null) {
                            hasValue = param.length() != 0;
                        } else {
                            hasValue = false;
                        }

                        if (!hasValue) {
                            return PageType.LIST;
                        }
                    }
                }

                if (Intrinsics.areEqual((String)url.getSegments().get(1), "b.php")) {
                    param = (CharSequence)url.getParameters().get("b");
                    if (param != null) {
                        hasValue = param.length() != 0;
                    } else {
                        hasValue = false;
                    }

                    if (hasValue) {
                        param = (CharSequence)url.getParameters().get("id");
                        if (param != null) {
                            hasValue = param.length() != 0;
                        } else {
                            hasValue = false;
                        }

                        if (hasValue) {
                            return PageType.CONTENT;
                        }
                    }
                }

                if (Intrinsics.areEqual((String)url.getSegments().get(1), "honor.php")) {
                    return PageType.LIST;
                }
            }
        } else if (StringsKt.contains(domain, "coolenjoy.net", false)) {
            // The remaining domains are decided by static classifiers on loader classes. This
            // domain's classifier is SlrClubLoader.Companion.resolveRouteType, the same class that
            // getLoader builds for it.
            return SlrClubLoader.Companion.resolveRouteType(url);
        } else if (StringsKt.contains(domain, "damoang.net", false)) {
            return DamoangLoader.Companion.classifyUrl(url);
        } else if (StringsKt.contains(domain, "zod.kr", false)) {
            return ZodLoader.Companion.classifyUrl(url);
        } else if (StringsKt.contains(domain, "muko.kr", false)) {
            return MukoLoader.Companion.classifyUrl(url);
        } else if (StringsKt.contains(domain, "cafe.naver.com", false)) {
            return NaverLoader.Companion.classifyUrl(url);
        }
        // Reached by domains that match no branch and by any branch whose tests all fail.
        return PageType.UNKNOWN;
    }

    @Override
    public String normalizeUrl(String url) {
        if (StringsKt.startsWith(url, "http", false)) {
            Url parsedUrl;
            try {
                parsedUrl = HttpDownloader.parseUrl(url);
            } catch (Exception e) {
                return null;
            }

            if (null == parsedUrl) {
                return null;
            }

            String host = parsedUrl.getHost();

            switch (host) {
                case "www.slrclub.com":
                case "m.slrclub.com": {
                    // Conversion for both hosts is left to SlrclubLoader, which receives both the
                    // raw string and the parsed form.
                    return SlrclubLoader.Companion.convertUrl(url, parsedUrl);
                }
                case "www.clien.net": {
                    // Only the host changes; the builder carries over the scheme, path and query.
                    URLBuilder url2 = URLUtilsKt.URLBuilder(parsedUrl);
                    url2.setHost("m.clien.net");
                    return url2.buildString();
                }
                case "www.ppomppu.co.kr": {
                    // Only the scheme is upgraded. An address that is already https reaches break
                    // and is returned unchanged.
                    if (StringsKt.startsWith(url, "http://", false)) {
                        return StringsKt.replace(url, "http://", "https://", false);
                    }
                    break;
                }
                // The second path segment selects the rewrite. The two popular-list pages map to
                // fixed desktop hot.php addresses with category 2 or 1. View and list pages keep
                // their query but move to /zboard/view.php or /zboard/zboard.php over https. With
                // fewer than two segments, or another page name, the URL is left as it is.
                case "m.ppomppu.co.kr": {
                    if (parsedUrl.getSegments().size() > 1) {
                        String path = (String) parsedUrl.getSegments().get(1);

                        switch (path) {
                            case "hot_bbs.php":
                                return "https://www.ppomppu.co.kr/hot.php?category=2";
                            case "pop_bbs.php":
                                return "https://www.ppomppu.co.kr/hot.php?category=1";
                            case "bbs_view.php":
                                // Port 0 leaves the builder on the protocol's default port. The
                                // empty fragment and the false trailing-query flag keep the output
                                // to scheme, host, path and query.
                                return new URLBuilder(URLProtocol.Companion.getHTTPS(), "www.ppomppu.co.kr", 0, null, null,
                                        CollectionsKt.listOf(new String[]{"zboard", "view.php"}), parsedUrl.getParameters(), "", false).buildString();
                            case "bbs_list.php":
                                return new URLBuilder(URLProtocol.Companion.getHTTPS(), "www.ppomppu.co.kr", 0, null, null,
                                        CollectionsKt.listOf(new String[]{"zboard", "zboard.php"}), parsedUrl.getParameters(), "", false).buildString();
                        }
                    }
                    break;
                }
                case "m.todayhumor.co.kr": {
                    // Non-empty mobile path segments are placed under /board on the desktop host
                    List pathSegments = CollectionsKt.mutableListOf(new String[]{"board"});
                    Iterator<String> iterator = parsedUrl.getSegments().iterator();
                    while (iterator.hasNext()) {
                        String segment = iterator.next();
                        if (segment.length() > 0) {
                            pathSegments.add(segment);
                        }
                    }
                    // The scheme and query are kept. For example m-host/list.php?table=x becomes
                    // www-host/board/list.php?table=x, which resolvePageType then reads at depth
                    // 2.
                    return new URLBuilder(parsedUrl.getProtocol(), "www.todayhumor.co.kr", 0, null, null, pathSegments,
                            parsedUrl.getParameters(), "", false).buildString();
                }
                case "dvdprime.com": {
                    // A plain text replacement of the host. The slashes on both sides keep it from
                    // touching any other text, and the scheme, path and query stay the same.
                    return StringsKt.replace(url, "/dvdprime.com/", "/dprime.kr/", false);
                }
                case "www.gasengi.com": {
                    // Only the http form of the mobile board path is rewritten; the https form
                    // falls through unchanged.
                    if (StringsKt.startsWith(url, "http://www.gasengi.com/m/bbs/", false)) {
                        return StringsKt.replace(url, "http://www.gasengi.com/m/bbs/", "http://www.gasengi.com/main/", false);
                    }
                    break;
                }
                case "m.inven.co.kr": {
                    boolean isMainPage = StringsKt.contains(url, "m.inven.co.kr/hot/", false);

                    if (isMainPage) {
                        String category = parsedUrl.getParameters().get("cate");
                        return "https://hot.inven.co.kr/" + (category == null || category.length() == 0 ? "" : category);
                    }

                    return new Regex("^https://m\\.").replace(url, "https://www.");
                }
                case "m.humoruniv.com": {
                    // Only paths under /board/ move, gaining a humor folder on the web host; other
                    // mobile paths are returned unchanged by the replace.
                    return StringsKt.replace(url, "//m.humoruniv.com/board/", "//web.humoruniv.com/board/humor/", false);
                }
                case "damoang.net":
                    // Only this exact string, with no query or trailing slash, is rewritten. It
                    // becomes a free-board search on wr_datetime against DateStamp.current(),
                    // sorted on wr_good in descending order, starting at page 1. Other addresses
                    // on this host pass through unchanged.
                    if (Intrinsics.areEqual(url, "https://damoang.net/free_recommend")) {
                        String nowformat = DateStamp.current();
                        return "https://damoang.net/free?bo_table=free&sop=and&sod=desc&sfl=wr_datetime&stx=" + nowformat + "&sca=&page=1&sst=wr_good";
                    }
                    break;
                case "m.ruliweb.com":
                    // A host swap by text replacement; the path and query carry over.
                    return StringsKt.replace(url, "//m.ruliweb.com/", "//bbs.ruliweb.com/", false);
                case "m.bobaedream.co.kr":
                    // Needs at least three segments, and segment 1 picks the shape. bbs_view with
                    // a fourth segment becomes /view?code=<segment 2>&No=<segment 3>, so
                    // .../bbs_view/c/7 gives code=c&No=7, which resolvePageType reads as CONTENT.
                    // new_writing becomes /list?code=<segment 2>, plus page when a fourth segment
                    // exists, which is a LIST page.
                    if (parsedUrl.getSegments().size() > 2) {
                        if (Intrinsics.areEqual(parsedUrl.getSegments().get(1), "bbs_view") && parsedUrl.getSegments().size() > 3) {

                            URLProtocol protocol = parsedUrl.getProtocol();
                            List pathSegments = CollectionsKt.listOf("view");
                            // The 8 is the initial capacity of the builder, not a limit on the
                            // number of parameters.
                            ParametersBuilder builder = ParametersKt.ParametersBuilder(8);
                            builder.append("code", (String) parsedUrl.getSegments().get(2));
                            builder.append("No", (String) parsedUrl.getSegments().get(3));

                            Parameters params = builder.build();
                            return (new URLBuilder(protocol, "www.bobaedream.co.kr", 0, null, null, pathSegments, params, "", false)).buildString();
                        }

                        if (Intrinsics.areEqual(parsedUrl.getSegments().get(1), "new_writing")) {

                            URLProtocol protocol = parsedUrl.getProtocol();
                            List pathSegments = CollectionsKt.listOf("list");
                            ParametersBuilder builder = ParametersKt.ParametersBuilder(8);
                            builder.append("code", (String) parsedUrl.getSegments().get(2));
                            if (parsedUrl.getSegments().size() > 3) {
                                builder.append("page", (String) parsedUrl.getSegments().get(3));
                            }

                            Parameters params = builder.build();
                            return (new URLBuilder(protocol, "www.bobaedream.co.kr", 0, null, null, pathSegments, params, "", false)).buildString();
                        }
                    }
                    break;
                case "www.etoland.co.kr":
                    // The two mobile-plugin prefixes must be tested before the generic http www
                    // rewrite. Otherwise an http plugin address would move to the bare host but
                    // keep its /plugin/mobile/ path instead of going to /bbs/. An https www
                    // address outside the plugin path is left unchanged.
                    if (StringsKt.startsWith(url, "http://www.etoland.co.kr/plugin/mobile/", false)) {
                        return StringsKt.replace(url, "http://www.etoland.co.kr/plugin/mobile/", "https://etoland.co.kr/bbs/", false);
                    }
                    if (StringsKt.startsWith(url, "https://www.etoland.co.kr/plugin/mobile/", false)) {
                        return StringsKt.replace(url, "https://www.etoland.co.kr/plugin/mobile/", "https://etoland.co.kr/bbs/", false);

                    }

                    if (StringsKt.startsWith(url, "http://www.etoland.co.kr/", false)) {
                        return StringsKt.replace(url, "http://www.etoland.co.kr/", "https://etoland.co.kr/", false);

                    }
                    break;
                // The bare host only needs the plugin-to-bbs rewrite; all other paths pass through
                // unchanged.
                case "etoland.co.kr":
                    if (StringsKt.startsWith(url, "https://etoland.co.kr/plugin/mobile/", false)) {
                        return StringsKt.replace(url, "https://etoland.co.kr/plugin/mobile/", "https://etoland.co.kr/bbs/", false);
                    }
                    break;
                case "finance.naver.com": {
                    // Stock board pages are read through the mobile stock API
                    String code = (String)parsedUrl.getParameters().get("code");

                    // The prefix tests require https and code as the first query parameter. Board
                    // and main pages both map to the first discussion page of 20 posts at rsno=0.
                    // A read page maps to the discussion entry named by nid. The code value from
                    // the query is concatenated as it stands.
                    if (StringsKt.startsWith(url, "https://finance.naver.com/item/board.naver?code=", false)) {
                        return "https://m.stock.naver.com/api/stock/" + code + "/discuss?rsno=0&size=20";
                    } else if (StringsKt.startsWith(url, "https://finance.naver.com/item/board_read.naver?code=", false)) {
                        return "https://m.stock.naver.com/api/stock/" + code + "/discuss/" + parsedUrl.getParameters().get("nid");
                    } else if (StringsKt.startsWith(url, "https://finance.naver.com/item/main.naver?code=", false)) {
                        return "https://m.stock.naver.com/api/stock/" + code + "/discuss?rsno=0&size=20";
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // Reached for non-http input and for every host or case without a matching rewrite.
        return url;
    }

    /**
     * Support means that resolvePageType classified the address, so normalization applies here
     * too. A URL whose domain has a loader but matches no path rule is still unsupported.
     */
    @Override
    public boolean isSupportedUrl(String url) {
        PageType type = this.resolvePageType(url);
        return type != PageType.UNKNOWN;
    }

    @Override
    public DefaultDataSource getLoader(String url) {
        // The cache key is the domain that extractDomain finds in the raw string. A null domain is
        // treated as a caller error and throws rather than returning null.
        String siteHost = HttpDownloader.extractDomain(url);

        if (siteHost == null) {
            throw new IllegalStateException("(select loader failed) url: " + url + ", domain: " + siteHost);
        }

        // A hit returns the stored instance, so every page of one domain shares a single loader
        // object.
        if (loaders.containsKey(siteHost)) {
            Object cached = loaders.get(siteHost);
            return (DefaultDataSource)cached;
        }

        DefaultDataSource loader;
        // The same first-match substring chain as in resolvePageType, plus one extra domain that
        // also builds DvdPrimeLoader. The first loader also gets a callback that forwards memo
        // lists to eventHub.sendMemoListEvent.
        if (StringsKt.contains(siteHost, "clien.net", false)) {
            loader = new ClienLoader(httpClient, parserConfig, cacheStore, json, memos -> eventHub.sendMemoListEvent(memos));
        } else if (StringsKt.contains(siteHost, "ddanzi.com", false)) {
            loader = new DdanziBoardLoader(httpClient, parserConfig, cacheStore, json, eventHub);
        } else if (StringsKt.contains(siteHost, "slrclub.com", false)) {
            loader = new SlrclubLoader(httpClient, parserConfig, cacheStore, json);
        } else if (StringsKt.contains(siteHost, "ppomppu.co.kr", false)) {
            loader = new PpomppuBoardSource(httpClient, parserConfig, cacheStore, pageLoader, json);
        } else if (StringsKt.contains(siteHost, "todayhumor.co.kr", false)) {
            loader = new TodayHumorLoader(httpClient, parserConfig, cacheStore, json);
        } else if (StringsKt.contains(siteHost, "bobaedream.co.kr", false)) {
            loader = new BobaedreamBoardLoader(httpClient, parserConfig, cacheStore);
        } else if (StringsKt.contains(siteHost, "humoruniv.com", false)) {
            loader = new HumorUnivPageLoader(httpClient, parserConfig);
        } else if (StringsKt.contains(siteHost, "ruliweb.com", false)) {
            loader = new RuliwebLoader(httpClient, parserConfig, json);
        } else if (StringsKt.contains(siteHost, "82cook.com", false)) {
            loader = new Cook82Loader(httpClient, parserConfig);
        } else if (StringsKt.contains(siteHost, "dogdrip.net", false)) {
            loader = new DogdripLoader(httpClient, parserConfig, json);
        } else if (StringsKt.contains(siteHost, "theqoo.net", false)) {
            loader = new TheqooBoardLoader(httpClient, parserConfig, cacheStore, json);
        } else if (StringsKt.contains(siteHost, "dprime.kr", false)) {
            // This domain and the next both build DvdPrimeLoader, but as separate instances stored
            // under their own domain keys.
            loader = new DvdPrimeLoader(httpClient, parserConfig);
        } else if (StringsKt.contains(siteHost, "dvdprime.com", false)) {
            loader = new DvdPrimeLoader(httpClient, parserConfig);
        } else if (StringsKt.contains(siteHost, "extmovie.com", false)) {
            loader = new SlrClubLoader4(httpClient, parserConfig);
        } else if (StringsKt.contains(siteHost, "gasengi.com", false)) {
            loader = new PortalBoardLoader(httpClient, parserConfig);
        } else if (StringsKt.contains(siteHost, "etoland.co.kr", false)) {
            loader = new EtolandBoardLoader(httpClient, parserConfig, cacheStore, json);
        } else if (StringsKt.contains(siteHost, "quasarzone.com", false)) {
            loader = new QuasarzoneLoader(httpClient, parserConfig, json);
        } else if (StringsKt.contains(siteHost, "dcinside.com", false)) {
            loader = new DcinsideBoardSource(httpClient, json);
        } else if (StringsKt.contains(siteHost, "stock.naver.com", false)) {
            loader = new NaverBoardSource(httpClient, parserConfig, json);
        } else if (StringsKt.contains(siteHost, "eomisae.co.kr", false)) {
            loader = new SlrClubLoader3(httpClient, parserConfig);
        } else if (StringsKt.contains(siteHost, "inven.co.kr", false)) {
            loader = new InvenSource(httpClient, parserConfig, json);
        } else if (StringsKt.contains(siteHost, "dealbada.com", false)) {
            loader = new SlrClubLoader2(httpClient, parserConfig);
        } else if (StringsKt.contains(siteHost, "mlbpark.donga.com", false)) {
            loader = new SlrClubBoardLoader(httpClient, parserConfig);
        } else if (StringsKt.contains(siteHost, "coolenjoy.net", false)) {
            loader = new SlrClubLoader(httpClient, parserConfig);
        } else if (StringsKt.contains(siteHost, "damoang.net", false)) {
            loader = new DamoangLoader(httpClient, parserConfig, json);
        } else if (StringsKt.contains(siteHost, "zod.kr", false)) {
            loader = new ZodLoader(httpClient, parserConfig);
        } else if (StringsKt.contains(siteHost, "muko.kr", false)) {
            loader = new MukoLoader(httpClient, parserConfig, json);
        } else if (StringsKt.contains(siteHost, "cafe.naver.com", false)) {
            loader = new NaverLoader(httpClient, parserConfig, json);
        } else {
            // Unknown domains are logged and give null without a cache entry, so each later call
            // for them runs the chain again; callers must handle null.
            Logger.INSTANCE.d("Unknown page url " + url, null, null);
            return null;
        }

        // Stored only after a successful build, so the cache never holds null.
        loaders.put(siteHost, loader);
        return loader;
    }

    /**
     * getSiteNames forwards to the static map, and the constructor that takes the marker simply
     * delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Map<Integer, String> getSiteNames() {
            return UrlRouter.getSiteNames();
        }

        public Companion() {
        }
    }
}
