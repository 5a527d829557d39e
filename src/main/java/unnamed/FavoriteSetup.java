package unnamed;

import com.torvolio.slrclub.core.model.SimpleFavorite;

import java.util.List;

public abstract class FavoriteSetup {
    public static final List<SimpleFavorite.Header> getDefaultHeaders() {
        return buildDefaultHeaders();
    }

    public static final fs createFs(xt8 driver) {
        driver.getClass();
        return fs.Companion.b(driver, new mr0(nw4.a, nw4.a, nw4.a), new fp2(nw4.a, nw4.a, nw4.a, nw4.a), new gp2.a(nw4.a, nw4.a, nw4.a, nw4.a), new ip2(nw4.a, nw4.a, nw4.a, nw4.a, nw4.a, nw4.a, nw4.a), new ec4(nw4.a), new b45(nw4.a), new sn6(nw4.a), new hm7(nw4.a), new jv8(new ha0(), nw4.a, nw4.a), new ay8(nw4.a, nw4.a, nw4.a, nw4.a), new f6a(nw4.a, nw4.a));
    }

    public static final fs createFsFromConfig(Provider2 config) {
        config.getClass();
        return createFs(config.provide());
    }

    public static final List<SimpleFavorite.Header> buildDefaultHeaders() {
        return cc1.s(new SimpleFavorite.Header("", cc1.s(new SimpleFavorite.Page("", "", "https://www.ppomppu.co.kr/zboard/zboard.php?id=ppomppu"), new SimpleFavorite.Page("", "", "https://www.clien.net/service/board/jirum"), new SimpleFavorite.Page("", "", "https://damoang.net/economy"), new SimpleFavorite.Page("", "지름/할인정보", "https://quasarzone.com/bbs/qb_saleinfo"), new SimpleFavorite.Page("", "", ""), new SimpleFavorite.Page("", "", "https://zod.kr/deal"))), new SimpleFavorite.Header("", cc1.s(new SimpleFavorite.Page("", "오늘의 추천글", "https://www.clien.net/service/recommend"), new SimpleFavorite.Page("", "", "https://damoang.net/free_recommend"), new SimpleFavorite.Page("", "", "https://www.slrclub.com/bbs/zboard.php?id=hot_article&category=1&setsearch=category"), new SimpleFavorite.Page("", "", "https://www.ppomppu.co.kr/hot.php?category=1"), new SimpleFavorite.Page("", "", "https://www.bobaedream.co.kr/list?code=best"), new SimpleFavorite.Page("", "HOT", "https://theqoo.net/hot"), new SimpleFavorite.Page("", "", "https://etoland.co.kr/hit"), new SimpleFavorite.Page("", "", "https://hot.inven.co.kr/"))), new SimpleFavorite.Header("", cc1.s(new SimpleFavorite.Page("", "", "https://www.clien.net/service/board/cm_car"), new SimpleFavorite.Page("", "", "https://damoang.net/car"), new SimpleFavorite.Page("", "", "https://www.ppomppu.co.kr/zboard/zboard.php?id=car"), new SimpleFavorite.Page("", "국산차게시판", "https://www.bobaedream.co.kr/list?code=national"), new SimpleFavorite.Page("", "", "https://www.dogdrip.net/vehicle"))), new SimpleFavorite.Header("", cc1.s(new SimpleFavorite.Page("", "", "https://www.clien.net/service/board/cm_stock"), new SimpleFavorite.Page("", "", "https://damoang.net/stock"), new SimpleFavorite.Page("", "", "https://www.ppomppu.co.kr/zboard/zboard.php?id=stock"), new SimpleFavorite.Page("", "", "https://www.dogdrip.net/stock"), new SimpleFavorite.Page("", "", "https://theqoo.net/stock"))), new SimpleFavorite.Header("", cc1.s(new SimpleFavorite.Page("DVDPrime", "", "https://dprime.kr/g2/bbs/board.php?bo_table=movie"), new SimpleFavorite.Page("", "", "https://extmovie.com/movietalk"), new SimpleFavorite.Page("", "", "https://damoang.net/movie"))), new SimpleFavorite.Header("", cc1.s(new SimpleFavorite.Page("", "", "https://www.dealbada.com/bbs/board.php?bo_table=forum_golf"), new SimpleFavorite.Page("", "", "https://www.ppomppu.co.kr/zboard/zboard.php?id=golf"), new SimpleFavorite.Page("", "", "https://www.clien.net/service/board/cm_golf"), new SimpleFavorite.Page("", "", "https://damoang.net/golf"))));
    }
}
