/*
 * Holds shared, prebuilt lambdas for an article detail screen; each static field wraps one lambda
 * through cm1.b under an integer key, and a getter hands it out. Every lambda takes a change
 * bitmask last and passes a test on that mask to composer.D. On a false result it calls
 * composer.B() and emits nothing; otherwise it runs its body between trace calls that are made
 * only while uq1.j() is true. Most bodies pass one image and a description to cn4.c. The rest call
 * SlrComponentsKt.DefaultDivider, ks8.a, or xm4.b with a remembered click wrapper whose content is
 * closeButtonLambda.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ArticleDetailSingletons {
    public static final ArticleDetailSingletons INSTANCE = new ArticleDetailSingletons();
    /**
     * The key given to cm1.b here is repeated in the lambda's uq1.m call, so if one of the two
     * numbers is changed the other has to change with it.
     */
    public static j24 articleMenuLambda = cm1.b(1189199529, false, (j24) (composer, changed) -> articleMenuLambda$lambda$1((pq1) composer, (Integer) changed));
    public static j24 scrollToTopLambda = cm1.b(-644252265, false, (j24) (composer, changed) -> scrollToTopLabel$lambda$5((pq1) composer, (Integer) changed));
    public static j24 scrollToBottomLambda = cm1.b(-1604885952, false, (j24) (composer, changed) -> scrollToBottomLabel$lambda$7((pq1) composer, (Integer) changed));
    /**
     * This field runs articleMenuLabel$lambda$9, which passes the qr0 image with an empty
     * description to cn4.c.
     */
    public static j24 dividerLambda = cm1.b(1891599877, false, (j24) (composer, changed) -> articleMenuLabel$lambda$9((pq1) composer, (Integer) changed));
    public static j24 articleIconLambda = cm1.b(560470812, false, (j24) (composer, changed) -> articleIconLambda$lambda$11((pq1) composer, (Integer) changed));
    public static j24 openInBrowserLambda = cm1.b(-33651169, false, (j24) (composer, changed) -> openInBrowserLambda$lambda$13((pq1) composer, (Integer) changed));
    public static j24 closeButtonLambda = cm1.b(885350642, false, (j24) (composer, changed) -> closeButtonLambda$lambda$15((pq1) composer, (Integer) changed));
    /**
     * The three-argument lambdas take a click handler or an item scope first, and their skip tests
     * use the wider masks 17 and 19 instead of 3.
     */
    public static l24 backButtonLambda = cm1.b(-1691740402, false, (l24) (onClick, composer, changed) -> backButtonLambda$lambda$18((Function0) onClick, (pq1) composer, (Integer) changed));
    public static l24 spacerLambda = cm1.b(-1733645252, false, (l24) (itemScope, composer, changed) -> spacerLambda$lambda$20((sb5) itemScope, (pq1) composer, (Integer) changed));
    public static l24 emptyStateLambda = cm1.b(1268951773, false, (l24) (itemScope, composer, changed) -> emptyStateLambda$lambda$22((sb5) itemScope, (pq1) composer, (Integer) changed));
    public static l24 emptyContentLambda = cm1.b(68103034, false, (l24) (itemScope, composer, changed) -> emptyContentLambda$lambda$24((sb5) itemScope, (pq1) composer, (Integer) changed));

    public final l24 getEmptyContentLambda() {
        return emptyContentLambda;
    }

    /**
     * Calls only SlrComponentsKt.DefaultDivider. The scope is null-checked through getClass(),
     * which throws NullPointerException on null, and is not used further.
     */
    public static final g0a emptyContentLambda$lambda$24(sb5 lazyItemScope, pq1 composer, int i) {
        lazyItemScope.getClass();
        // Mask 17 keeps bits 0 and 4: i = 16 gives false for the first argument, while i = 17 or i
        // = 0 gives true. Bit 0 goes in as the second argument.
        if (!composer.D((i & 17) != 16, i & 1)) {
            composer.B();
        } else {
            if (uq1.j()) {
                uq1.m(68103034, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$68103034.<anonymous> (ArticleDetailScreen.kt:2032)");
            }
            SlrComponentsKt.DefaultDivider(composer, 0);
            if (uq1.j()) {
                uq1.l();
            }
        }
        return g0a.a;
    }

    public final j24 getArticleMenuLambda() {
        return articleMenuLambda;
    }

    /**
     * Passes the rv6 image, the description "Article menu", null, and the value of
     * jo8.a.a(composer, jo8.b).w() to cn4.c. The other cn4.c lambdas below repeat this call with
     * other images and texts, always ending with 48 and 4.
     */
    public static final g0a articleMenuLambda$lambda$1(pq1 composer, int i) {
        // Only the low two bits count here: i = 2 makes the first argument false, and 0, 1 or 3
        // make it true.
        if (!composer.D((i & 3) != 2, i & 1)) {
            composer.B();
        } else {
            // uq1.m and uq1.l each sit behind their own uq1.j() check, so that check has to give
            // the same answer at both points for the two calls to stay paired.
            if (uq1.j()) {
                uq1.m(1189199529, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$1189199529.<anonymous> (ArticleDetailScreen.kt:710)");
            }
            cn4.c(rv6.b(bo8.a), "Article menu", null, jo8.a.a(composer, jo8.b).w(), composer, 48, 4);
            if (uq1.j()) {
                uq1.l();
            }
        }
        return g0a.a;
    }

    public final j24 getScrollToTopLambda() {
        return scrollToTopLambda;
    }

    public final j24 getScrollToBottomLambda() {
        return scrollToBottomLambda;
    }

    public final j24 getDividerLambda() {
        return dividerLambda;
    }

    public static final g0a articleMenuLabel$lambda$9(pq1 composer, int i) {
        if (!composer.D((i & 3) != 2, i & 1)) {
            composer.B();
        } else {
            if (uq1.j()) {
                uq1.m(1891599877, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$1891599877.<anonymous> (ArticleDetailScreen.kt:752)");
            }
            cn4.c(qr0.b(bo8.a), "", null, jo8.a.a(composer, jo8.b).w(), composer, 48, 4);
            if (uq1.j()) {
                uq1.l();
            }
        }
        return g0a.a;
    }

    public final j24 getArticleIconLambda() {
        return articleIconLambda;
    }

    /**
     * Same shape as the menu lambda, but with the or0 image and an empty description.
     */
    public static final g0a articleIconLambda$lambda$11(pq1 composer, int i) {
        if (!composer.D((i & 3) != 2, i & 1)) {
            composer.B();
        } else {
            if (uq1.j()) {
                uq1.m(560470812, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$560470812.<anonymous> (ArticleDetailScreen.kt:767)");
            }
            cn4.c(or0.b(bo8.a), "", null, jo8.a.a(composer, jo8.b).w(), composer, 48, 4);
            if (uq1.j()) {
                uq1.l();
            }
        }
        return g0a.a;
    }

    public final j24 getOpenInBrowserLambda() {
        return openInBrowserLambda;
    }

    public static final g0a scrollToTopLabel$lambda$5(pq1 composer, int i) {
        if (!composer.D((i & 3) != 2, i & 1)) {
            composer.B();
        } else {
            if (uq1.j()) {
                uq1.m(-644252265, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$-644252265.<anonymous> (ArticleDetailScreen.kt:727)");
            }
            // Backs scrollToTopLambda, passing the bc image with the description "Scroll to top".
            cn4.c(bc.b(bo8.a), "Scroll to top", null, jo8.a.a(composer, jo8.b).w(), composer, 48, 4);
            if (uq1.j()) {
                uq1.l();
            }
        }
        return g0a.a;
    }

    public static final g0a openInBrowserLambda$lambda$13(pq1 composer, int i) {
        if (!composer.D((i & 3) != 2, i & 1)) {
            composer.B();
        } else {
            if (uq1.j()) {
                uq1.m(-33651169, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$-33651169.<anonymous> (ArticleDetailScreen.kt:778)");
            }
            // The Korean description reads "open in browser" and goes to cn4.c with the vk6 image.
            cn4.c(vk6.b(bo8.a), "브라우저에서 열기", null, jo8.a.a(composer, jo8.b).w(), composer, 48, 4);
            if (uq1.j()) {
                uq1.l();
            }
        }
        return g0a.a;
    }

    public static final g0a scrollToBottomLabel$lambda$7(pq1 composer, int i) {
        if (!composer.D((i & 3) != 2, i & 1)) {
            composer.B();
        } else {
            if (uq1.j()) {
                uq1.m(-1604885952, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$-1604885952.<anonymous> (ArticleDetailScreen.kt:741)");
            }
            // Backs scrollToBottomLambda, passing the zb image with "Scroll to bottom".
            cn4.c(zb.b(bo8.a), "Scroll to bottom", null, jo8.a.a(composer, jo8.b).w(), composer, 48, 4);
            if (uq1.j()) {
                uq1.l();
            }
        }
        return g0a.a;
    }

    /**
     * Passes the f46 image with an empty description. Besides backing its own field, this lambda
     * is handed to xm4.b by the back button lambda.
     */
    public static final g0a closeButtonLambda$lambda$15(pq1 composer, int i) {
        if (!composer.D((i & 3) != 2, i & 1)) {
            composer.B();
        } else {
            if (uq1.j()) {
                uq1.m(885350642, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$885350642.<anonymous> (ArticleDetailScreen.kt:832)");
            }
            cn4.c(f46.b(bo8.a), "", null, jo8.a.a(composer, jo8.b).w(), composer, 48, 4);
            if (uq1.j()) {
                uq1.l();
            }
        }
        return g0a.a;
    }

    public final l24 getBackButtonLambda() {
        return backButtonLambda;
    }

    public static final g0a backButtonLambda$lambda$18(Function0 onClick, pq1 composer, int i) {
        onClick.getClass();
        // When bits 1 and 2 are clear, the change state of onClick is worked out here from
        // composer.k(onClick): true sets 4 and false sets 2, so the tests below can read it.
        if ((i & 6) == 0) {
            i |= composer.k(onClick) ? 4 : 2;
        }
        // Mask 19 covers bit 0, the onClick bits and bit 4. For example, i = 18 (onClick marked 2,
        // bit 16 set) gives false as the first argument.
        if (!composer.D((i & 19) != 18, i & 1)) {
            composer.B();
        } else {
            if (uq1.j()) {
                uq1.m(-1691740402, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$-1691740402.<anonymous> (ArticleDetailScreen.kt:829)");
            }
            // True only when the onClick bits equal 4: i = 4 or 5 gives true, while i = 2 or 6
            // gives false.
            boolean changedInstance = (i & 14) == 4;
            Object rememberedValue = composer.f();
            // A new wrapper is built and stored through composer.K when onClick is marked changed,
            // or when composer.f() returns the pq1.a_4.a() marker. Otherwise the stored wrapper is
            // reused, so xm4.b keeps getting the same Function0 instance while onClick is
            // unchanged.
            if (changedInstance || rememberedValue == pq1.a_4.a()) {
                rememberedValue = (Function0) () -> backButtonLambda$lambda$18$lambda$17(onClick);
                composer.K(rememberedValue);
            }
            // closeButtonLambda goes in as the fifth argument next to the wrapper, with 24576 and
            // 14 as fixed integers.
            xm4.b((Function0) rememberedValue, null, false, null, closeButtonLambda, composer, 24576, 14);
            if (uq1.j()) {
                uq1.l();
            }
        }
        return g0a.a;
    }

    public static final g0a backButtonLambda$lambda$18$lambda$17(Function0 onClick) {
        onClick.invoke();
        return g0a.a;
    }

    public final l24 getSpacerLambda() {
        return spacerLambda;
    }

    /**
     * Emits one layout node holding a DefaultDivider, then calls ks8.a with fj8.h(companion,
     * kw2.n(8.0F)) after that node.
     */
    public static final g0a spacerLambda$lambda$20(sb5 lazyItemScope, pq1 composer, int i) {
        lazyItemScope.getClass();
        if (!composer.D((i & 17) != 16, i & 1)) {
            composer.B();
        } else {
            if (uq1.j()) {
                uq1.m(-1733645252, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$-1733645252.<anonymous> (ArticleDetailScreen.kt:1115)");
            }
            f36.a companion = f36.a_4;
            f36 modifier = jn6.o(companion, 0.0F, kw2.n(2.0F), 1, null);
            eu5 measurePolicy = vv0.h(cc.a_4.o(), false);
            // Long.hashCode folds the long from kp1.b into an int by XOR of its upper and lower 32
            // bits.
            int compositeKeyHash = Long.hashCode(kp1.b(composer, 0));
            ur1 localMap = composer.G();
            f36 materialized = oq1.e(composer, modifier);
            // Emits the layout node that holds the divider
            hq1.a nodeCompanion = hq1.J;
            Function0 constructor = nodeCompanion.b();
            if (composer.t() == null) {
                kp1.d();
            }
            composer.q();
            // composer.l() chooses between creating the node from nodeCompanion.b() through
            // composer.x and calling composer.I() instead.
            if (composer.l()) {
                composer.x(constructor);
            } else {
                composer.I();
            }
            // The measure policy, local map, key hash, the nodeCompanion.a() step and the
            // materialized modifier are all set through the updater, in this order, before the
            // child is emitted.
            pq1 updater = r1a.b(composer);
            r1a.e(updater, measurePolicy, nodeCompanion.d());
            r1a.e(updater, localMap, nodeCompanion.f());
            r1a.e(updater, compositeKeyHash, nodeCompanion.c());
            r1a.d(updater, nodeCompanion.a());
            r1a.e(updater, materialized, nodeCompanion.e());
            dw0 boxScope = dw0.a;
            SlrComponentsKt.DefaultDivider(composer, 0);
            // composer.R() ends the node begun by composer.q(), so DefaultDivider is its only
            // child and the ks8.a call after it lands outside. Moving R() below ks8.a would place
            // that call inside the node.
            composer.R();
            ks8.a(fj8.h(companion, kw2.n(8.0F)), composer, 6);
            if (uq1.j()) {
                uq1.l();
            }
        }
        return g0a.a;
    }

    public final l24 getEmptyStateLambda() {
        return emptyStateLambda;
    }

    /**
     * Calls only ks8.a with fj8.h and kw2.n(64.0F), eight times the 8.0F used after the divider
     * above. The scope is null-checked and otherwise unused.
     */
    public static final g0a emptyStateLambda$lambda$22(sb5 lazyItemScope, pq1 composer, int i) {
        lazyItemScope.getClass();
        if (!composer.D((i & 17) != 16, i & 1)) {
            composer.B();
        } else {
            if (uq1.j()) {
                uq1.m(1268951773, i, -1, "com.torvolio.slrclub.feature.posts.ComposableSingletons$ArticleDetailScreenKt.lambda$1268951773.<anonymous> (ArticleDetailScreen.kt:1138)");
            }
            ks8.a(fj8.h(f36.a_4, kw2.n(64.0F)), composer, 6);
            if (uq1.j()) {
                uq1.l();
            }
        }
        return g0a.a;
    }
}
