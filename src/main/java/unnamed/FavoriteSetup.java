/*
 * Builds the app's database and its built-in favorites list. createFs wires a SqlDriver into
 * Database with one adapter object per table; most map integer columns through SQLDelight's
 * IntColumnAdapter, and the article-state adapter also takes an ArticleTypeAdapter.
 * createFsFromConfig first obtains the driver from a Provider2. getDefaultHeaders and
 * buildDefaultHeaders return a fixed list of favorite headers, each holding pages built from three
 * strings, the last an address.
 */
package unnamed;

import app.cash.sqldelight.adapter.primitive.IntColumnAdapter;
import app.cash.sqldelight.db.SqlDriver;
import com.torvolio.slrclub.core.model.SimpleFavorite;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class FavoriteSetup {
    /**
     * Delegates to buildDefaultHeaders, so each call builds new header and page objects rather
     * than returning a shared list.
     */
    public static final List<SimpleFavorite.Header> getDefaultHeaders() {
        return buildDefaultHeaders();
    }

    public static final Database createFs(SqlDriver driver) {
        driver.getClass();
        // Adapters are passed positionally, so their order here must match the parameter order of
        // Database.Companion.invoke. The number of IntColumnAdapter arguments each adapter takes
        // is fixed by its own constructor, for example three for BookmarkAdapter and seven for
        // DetailEntriesAdapter.
        return Database.Companion.invoke(driver, new BookmarkAdapter(IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE), new DetailArticleAdapter(IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE), new DetailComments.Adapter(IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE), new DetailEntriesAdapter(IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE), new HistoryAdapter(IntColumnAdapter.INSTANCE), new KeywordAdapter(IntColumnAdapter.INSTANCE), new PageParamAdapter(IntColumnAdapter.INSTANCE), new RemoteUserMemoAdapter(IntColumnAdapter.INSTANCE), new StateArticleAdapter(new ArticleTypeAdapter(), IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE), new StateFileAdapter(IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE), new UserMemoAdapter(IntColumnAdapter.INSTANCE, IntColumnAdapter.INSTANCE));
    }

    public static final Database createFsFromConfig(Provider2 config) {
        // A null config fails here with NullPointerException before any driver is requested; each
        // call asks config for a driver again and builds a new Database.
        config.getClass();
        return createFs(config.provide());
    }

    public static final List<SimpleFavorite.Header> buildDefaultHeaders() {
        // Six headers with six, eight, five, five, three and four pages, in that order. The lists
        // come from Kotlin's listOf and are typed read-only, so callers wanting to edit them must
        // copy them first.
        return CollectionsKt.listOf(new SimpleFavorite.Header("", CollectionsKt.listOf(new SimpleFavorite.Page("", "", "https://www.ppomppu.co.kr/zboard/zboard.php?id=ppomppu"), new SimpleFavorite.Page("", "", "https://www.clien.net/service/board/jirum"), new SimpleFavorite.Page("", "", "https://damoang.net/economy"), new SimpleFavorite.Page("", "지름/할인정보", "https://quasarzone.com/bbs/qb_saleinfo"), new SimpleFavorite.Page("", "", ""), new SimpleFavorite.Page("", "", "https://zod.kr/deal"))), new SimpleFavorite.Header("", CollectionsKt.listOf(new SimpleFavorite.Page("", "오늘의 추천글", "https://www.clien.net/service/recommend"), new SimpleFavorite.Page("", "", "https://damoang.net/free_recommend"), new SimpleFavorite.Page("", "", "https://www.slrclub.com/bbs/zboard.php?id=hot_article&category=1&setsearch=category"), new SimpleFavorite.Page("", "", "https://www.ppomppu.co.kr/hot.php?category=1"), new SimpleFavorite.Page("", "", "https://www.bobaedream.co.kr/list?code=best"), new SimpleFavorite.Page("", "HOT", "https://theqoo.net/hot"), new SimpleFavorite.Page("", "", "https://etoland.co.kr/hit"), new SimpleFavorite.Page("", "", "https://hot.inven.co.kr/"))), new SimpleFavorite.Header("", CollectionsKt.listOf(new SimpleFavorite.Page("", "", "https://www.clien.net/service/board/cm_car"), new SimpleFavorite.Page("", "", "https://damoang.net/car"), new SimpleFavorite.Page("", "", "https://www.ppomppu.co.kr/zboard/zboard.php?id=car"), new SimpleFavorite.Page("", "국산차게시판", "https://www.bobaedream.co.kr/list?code=national"), new SimpleFavorite.Page("", "", "https://www.dogdrip.net/vehicle"))), new SimpleFavorite.Header("", CollectionsKt.listOf(new SimpleFavorite.Page("", "", "https://www.clien.net/service/board/cm_stock"), new SimpleFavorite.Page("", "", "https://damoang.net/stock"), new SimpleFavorite.Page("", "", "https://www.ppomppu.co.kr/zboard/zboard.php?id=stock"), new SimpleFavorite.Page("", "", "https://www.dogdrip.net/stock"), new SimpleFavorite.Page("", "", "https://theqoo.net/stock"))), new SimpleFavorite.Header("", CollectionsKt.listOf(new SimpleFavorite.Page("DVDPrime", "", "https://dprime.kr/g2/bbs/board.php?bo_table=movie"), new SimpleFavorite.Page("", "", "https://extmovie.com/movietalk"), new SimpleFavorite.Page("", "", "https://damoang.net/movie"))), new SimpleFavorite.Header("", CollectionsKt.listOf(new SimpleFavorite.Page("", "", "https://www.dealbada.com/bbs/board.php?bo_table=forum_golf"), new SimpleFavorite.Page("", "", "https://www.ppomppu.co.kr/zboard/zboard.php?id=golf"), new SimpleFavorite.Page("", "", "https://www.clien.net/service/board/cm_golf"), new SimpleFavorite.Page("", "", "https://damoang.net/golf"))));
    }
}
