/*
 * Renders parts of an article header: the author's IP address, remote and local memo badges, the
 * author's name with an optional image and a width-dependent subtitle, like and dislike count
 * badges, and a memo badge taken from a plain string. Each function packs per-argument bits from
 * changed2 into flags and resolves defaults from changed3. It runs its body only when composer.D
 * accepts those bits, and otherwise calls composer.B. It then hands the object from composer.w() a
 * lambda whose static wrapper calls the function again with the same arguments. Only SlrAuthor
 * keeps state: an int width that a size listener writes and the subtitle check reads.
 */
package unnamed;

import com.torvolio.slrclub.core.model.Author;
import com.torvolio.slrclub.core.model.UserMemo;

import kotlin.jvm.functions.Function0;

public abstract class ArticleComposablesKt {

    /**
     * Shows the string from author.getIpAddress() as styled text in the body-small style, colored
     * from getTextSecondary passed through oc1.q with 0.6F. A null string shows nothing. Bit 1 of
     * changed3 marks modifier as not supplied, in which case f36.a_4 is used. author must be
     * non-null because getIpAddress is called on it.
     */
    public static final void SlrAuthorIpAddress(f36 modifier, Author author, pq1 c, int changed2, int changed3) {
        // flags collects two bits per argument: the 0x6 pair for modifier and the 0x30 pair for
        // author. Bit 0 comes in from changed2 and is left as it is.
        int flags = changed2;
        pq1 composer = c.o(1741118504);
        int modifierDefault = changed3 & 1;
        f36 actualModifier;
        if (modifierDefault != 0) {
            // With modifier defaulted, both bits of the 0x6 pair are set (6), so composer.T is not
            // asked about the caller's modifier.
            flags = changed2 | 6;
            actualModifier = modifier;
        } else if ((changed2 & 6) == 0) {
            actualModifier = modifier;
            // composer.T is consulted only when changed2 carries nothing for this pair: true
            // stores 4 and false stores 2.
            flags = (composer.T(modifier) ? 4 : 2) | changed2;
        } else {
            actualModifier = modifier;
        }
        if ((changed2 & 0x30) == 0) {
            // author uses the same scheme in the 0x30 pair: composer.k true gives 32, and false
            // gives 16.
            flags |= composer.k(author) ? 32 : 16;
        }
        // The first argument is false only when the masked bits equal 18, meaning modifier scored
        // 2, author scored 16 and bit 0 is clear. For example, flags 20 (modifier scored 4) masks
        // to 16, so the argument is true, while flags 18 masks to 18 and gives false. Bit 0 is
        // passed separately; the wrappers pass changed2 | 1 through ki7.a.
        if (composer.D((flags & 0x13) != 18, flags & 1)) {
            if (modifierDefault != 0) {
                // The default modifier is resolved only inside the running branch. When the body
                // is skipped, actualModifier keeps the caller's modifier, and that is what the
                // restart lambda captures.
                actualModifier = f36.a_4;
            }
            // uq1.m runs only when uq1.j() is true, and uq1.l at the end of the branch is gated
            // the same way, so the two calls stay paired.
            if (uq1.j()) {
                uq1.m(1741118504, flags, -1, "com.torvolio.slrclub.core.ui.SlrAuthorIpAddress (Articles.kt:127)");
            }
            String s = author.getIpAddress();
            // Each outcome calls composer.U with its own constant and closes with composer.J, so
            // both branches issue a matching pair even when nothing is shown.
            if (s == null) {
                composer.U(-658566613);
                composer.J();
            } else {
                composer.U(-658566612);
                AppTheme theme = AppTheme.INSTANCE;
                // The mask flags << 3 & 0x70 moves the modifier's 0x6 bits into the 0x30 pair,
                // which is the slot of styledText's second argument; for example, 6 << 3 = 48 =
                // 0x30.
                SlrComponents.styledText(
                        s,
                        actualModifier,
                        oc1.q(theme.getColors(composer, 6).getTextSecondary(), 0.6F, 0.0F, 0.0F, 0.0F, 14, null),
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        theme.getTypography(composer, 6).getBodySmall(),
                        composer, flags << 3 & 0x70, 0, 65528);
                composer.J();
            }
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
        }
        // This runs whether or not the body was skipped; a null result means no lambda is
        // registered.
        a28 endRestartGroup = composer.w();
        if (endRestartGroup != null) {
            // actualModifier is reassigned above, so the lambda captures this effectively final
            // copy, as Java requires.
            f36 finalModifier = actualModifier;
            // The lambda forwards the original changed2 and changed3 rather than the computed
            // flags, so the next call repeats the same default resolution.
            endRestartGroup.a((c2, i2) -> ArticleComposablesKt.authorIpAddressWithDefaults(finalModifier, author, changed2, changed3, (pq1) c2, (Integer) i2));
        }
    }

    /**
     * Ignores i2 and returns g0a.a; its only work is the wrapped call, with changed2 | 1 passed
     * through ki7.a.
     */
    public static g0a authorIpAddressWithDefaults(f36 modifier, Author author, int changed2, int changed3, pq1 c, int i2) {
        SlrAuthorIpAddress(modifier, author, c, ki7.a(changed2 | 1), changed3);
        return g0a.a;
    }

    /**
     * Shows the content of author.getRemoteMemo() as a badge in the body-small style; nothing is
     * shown when the memo or its content is null. author takes the 0x6 pair via composer.k and
     * dimmed takes the 0x30 pair via composer.c. Bit 2 of changed3 marks dimmed as defaulted,
     * which resolves to false.
     */
    public static final void SlrRemoteMemo(Author author, boolean dimmed, pq1 c, int changed2, int changed3) {
        int flags = changed2;
        pq1 composer = c.o(-1573456795);
        if ((changed2 & 6) == 0) {
            flags = (composer.k(author) ? 4 : 2) | changed2;
        }
        int dimmedDefault = changed3 & 2;
        if (dimmedDefault != 0) {
            // A defaulted dimmed sets both 0x30 bits (48), so composer.c is skipped.
            flags |= 0x30;
        } else if ((changed2 & 0x30) == 0) {
            flags |= composer.c(dimmed) ? 32 : 16;
        }
        // The mask 0x13 covers author's low bit 2, dimmed's low bit 16 and bit 0; 2 | 16 = 18 is
        // the only value that makes the argument false.
        if (composer.D((flags & 0x13) != 18, flags & 1)) {
            if (dimmedDefault != 0) {
                dimmed = false;
            }
            if (uq1.j()) {
                uq1.m(-1573456795, flags, -1, "com.torvolio.slrclub.core.ui.SlrRemoteMemo (Articles.kt:157)");
            }
            UserMemo.RemoteMemo remoteMemo = author.getRemoteMemo();
            // This starts null so that the dimmed path hands badgeText no border color.
            oc1 memoBorderColor = null;
            String text = remoteMemo != null ? remoteMemo.getContent() : null;
            if (text == null) {
                composer.U(421811739);
                composer.J();
            } else {
                composer.U(421811740);
                // theme is assigned in both branches, so it is definitely assigned for the border
                // and typography lookups further down.
                AppTheme theme;
                long memoTextColor;
                // When dimmed, the text color is getMemoText passed through oc1.q with 0.4F;
                // otherwise getMemoText is used as it is.
                if (dimmed) {
                    composer.U(323284725);
                    theme = AppTheme.INSTANCE;
                    memoTextColor = oc1.q(theme.getColors(composer, 6).getMemoText(), 0.4F, 0.0F, 0.0F, 0.0F, 14, null);
                } else {
                    composer.U(323285999);
                    theme = AppTheme.INSTANCE;
                    memoTextColor = theme.getColors(composer, 6).getMemoText();
                }
                composer.J();
                // The border is read only when not dimmed; the dimmed branch only opens and closes
                // its own pair.
                if (dimmed) {
                    composer.U(1431987674);
                } else {
                    composer.U(323288661);
                    memoBorderColor = theme.getColors(composer, 6).getMemoBorder();
                }
                composer.J();
                // The last two arguments are the constants 0 and 0x10, so none of this function's
                // flag bits is forwarded to badgeText.
                SlrComponents.badgeText(
                        text,
                        memoTextColor,
                        memoBorderColor,
                        theme.getTypography(composer, 6).getBodySmall(),
                        null,
                        composer,
                        0,
                        0x10);
                composer.J();
            }
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
        }
        a28 endRestartGroup = composer.w();
        if (endRestartGroup != null) {
            boolean finalDimmed = dimmed;
            // finalDimmed holds the resolved value, so a defaulted dimmed is passed back as false;
            // changed3 still marks it as defaulted, so it resolves to false again.
            endRestartGroup.a((c2, i2) -> ArticleComposablesKt.remoteMemoWithDefaults(author, finalDimmed, changed2, changed3, (pq1) c2, (Integer) i2));
        }
    }

    public static g0a remoteMemoWithDefaults(Author author, boolean dimmed, int changed2, int changed3, pq1 c, int i2) {
        SlrRemoteMemo(author, dimmed, c, ki7.a(changed2 | 1), changed3);
        return g0a.a;
    }

    /**
     * Takes the same steps as SlrRemoteMemo but reads author.getLocalMemo(); only the constants
     * given to composer.U and uq1.m differ.
     */
    public static final void SlrLocalMemo(Author author, boolean dimmed, pq1 c, int changed2, int changed3) {
        int flags = changed2;
        pq1 composer = c.o(-2057844202);
        if ((changed2 & 6) == 0) {
            flags = (composer.k(author) ? 4 : 2) | changed2;
        }
        int dimmedDefault = changed3 & 2;
        if (dimmedDefault != 0) {
            flags |= 0x30;
        } else if ((changed2 & 0x30) == 0) {
            flags |= composer.c(dimmed) ? 32 : 16;
        }
        if (composer.D((flags & 0x13) != 18, flags & 1)) {
            if (dimmedDefault != 0) {
                dimmed = false;
            }
            if (uq1.j()) {
                uq1.m(-2057844202, flags, -1, "com.torvolio.slrclub.core.ui.SlrLocalMemo (Articles.kt:142)");
            }
            UserMemo.Local localMemo = author.getLocalMemo();
            oc1 memoBorderColor = null;
            // A null local memo and a memo with null content both leave text null and take the
            // empty branch.
            String text = localMemo != null ? localMemo.getContent() : null;
            if (text == null) {
                composer.U(1126682378);
                composer.J();
            } else {
                composer.U(1126682379);
                AppTheme theme;
                long memoTextColor;
                if (dimmed) {
                    composer.U(1302198314);
                    theme = AppTheme.INSTANCE;
                    memoTextColor = oc1.q(theme.getColors(composer, 6).getMemoText(), 0.4F, 0.0F, 0.0F, 0.0F, 14, null);
                } else {
                    composer.U(1302199588);
                    theme = AppTheme.INSTANCE;
                    memoTextColor = theme.getColors(composer, 6).getMemoText();
                }
                composer.J();
                if (dimmed) {
                    composer.U(1713537861);
                } else {
                    composer.U(1302202250);
                    memoBorderColor = theme.getColors(composer, 6).getMemoBorder();
                }
                composer.J();
                SlrComponents.badgeText(
                        text,
                        memoTextColor,
                        memoBorderColor,
                        theme.getTypography(composer, 6).getBodySmall(),
                        null,
                        composer,
                        0,
                        0x10);
                composer.J();
            }
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
        }
        a28 endRestartGroup = composer.w();
        if (endRestartGroup != null) {
            boolean finalDimmed = dimmed;
            endRestartGroup.a((c2, i2) -> ArticleComposablesKt.localMemoWithDefaults(author, finalDimmed, changed2, changed3, (pq1) c2, (Integer) i2));
        }
    }

    public static g0a localMemoWithDefaults(Author author, boolean dimmed, int changed2, int changed3, pq1 c, int i2) {
        SlrLocalMemo(author, dimmed, c, ki7.a(changed2 | 1), changed3);
        return g0a.a;
    }

    /**
     * Lays out a row that holds an optional author image and, while the measured width is small,
     * the author's subtitle. author takes the 0x6 pair (via composer.k), dimmed takes 0x30 (via
     * composer.c) and modifier takes 0x180 (via composer.T, giving 256 or 128). Bit 2 of changed3
     * defaults dimmed to false and bit 4 defaults modifier to f36.a_4.
     */
    public static final void SlrAuthor(Author author, boolean dimmed, f36 modifier, pq1 c, int changed2, int changed3) {
        int flags = changed2;
        pq1 composer = c.o(399798885);
        if ((changed2 & 6) == 0) {
            flags = (composer.k(author) ? 4 : 2) | changed2;
        }
        int dimmedDefault = changed3 & 2;
        if (dimmedDefault != 0) {
            flags |= 0x30;
        } else if ((changed2 & 0x30) == 0) {
            flags |= composer.c(dimmed) ? 32 : 16;
        }
        int modifierDefault = changed3 & 4;
        if (modifierDefault != 0) {
            flags |= 0x180;
        } else if ((changed2 & 0x180) == 0) {
            flags |= composer.T(modifier) ? 256 : 128;
        }
        f36 actualModifier;
        // 0x93 covers bit 0 and the low bit of each pair; the body is skipped only when flags
        // masks to 146 = 2 | 16 | 128.
        if (composer.D((flags & 0x93) != 146, flags & 1)) {
            if (dimmedDefault != 0) {
                dimmed = false;
            }
            if (modifierDefault != 0) {
                actualModifier = f36.a_4;
            } else {
                actualModifier = modifier;
            }
            if (uq1.j()) {
                uq1.m(399798885, flags, -1, "com.torvolio.slrclub.core.ui.SlrAuthor (Articles.kt:76)");
            }
            AppTheme theme = AppTheme.INSTANCE;
            // composer.h receives the ordinal of the current nick image setting. When it returns
            // true, or when the slot from composer.f() holds pq1.a_4.a(), a fresh tp8.a(0) is
            // stored with composer.K. On that path the width restarts at 0; otherwise it is kept
            // between calls.
            boolean nickImageSettingChanged = composer.h(theme.getCurrentTheme(composer, 6).getNickImageSetting().ordinal());
            Object widthState = composer.f();
            if (nickImageSettingChanged || widthState == pq1.a_4.a()) {
                widthState = tp8.a(0);
                composer.K(widthState);
            }
            // authorWidthPx is shared: the size listener writes it and the subtitle check reads
            // it.
            t76 authorWidthPx = (t76) widthState;
            zn2 density = (zn2) composer.A(wr1.e());
            // The measure policy, hash, composer.G() result and materialized modifier gathered
            // here are each handed to r1a.e below, each paired with its own getter from hq1.J.
            eu5 rowMeasurePolicy = ys7.b(dz.a.o(kw2.n(4.0F)), cc.a_4.i(), composer, 54);
            int hashCode = Long.hashCode(kp1.b(composer, 0));
            ur1 tree = composer.G();
            f36 materialized = oq1.e(composer, actualModifier);
            hq1.a constructors = hq1.J;
            Function0 factory = constructors.b();
            // composer.t() is checked before composer.q() opens the row. The row stays open across
            // the image and subtitle branches, and composer.R() closes it at the end.
            if (composer.t() == null) {
                kp1.d();
            }
            composer.q();
            // composer.l() chooses between composer.x with the factory and composer.I; the r1a
            // writes below run on both paths.
            if (composer.l()) {
                composer.x(factory);
            } else {
                composer.I();
            }
            pq1 rowUpdater = r1a.b(composer);
            r1a.e(rowUpdater, rowMeasurePolicy, constructors.d());
            r1a.e(rowUpdater, tree, constructors.f());
            r1a.e(rowUpdater, hashCode, constructors.c());
            r1a.d(rowUpdater, constructors.a());
            r1a.e(rowUpdater, materialized, constructors.e());
            ct7 rowScopeImpl = ct7.a;
            CharSequence name = author.getName();
            boolean showNickImage;
            // The image is considered only for a non-empty name; a null or empty name forces
            // showNickImage to false without reading the setting.
            if (name != null && name.length() != 0) {
                composer.U(1514622718);
                // Only NickImageSetting.SHOW enables the image; any other value hides it.
                showNickImage = theme.getCurrentTheme(composer, 6).getNickImageSetting() == NickImageSetting.SHOW;
                composer.J();
            } else {
                composer.U(-291334761);
                composer.J();
                showNickImage = false;
            }
            if (showNickImage) {
                composer.U(-291256171);
                // Built from f36.a_4, with a 200.0F bound through fj8.t and the title style's l()
                // value through om9.h and fj8.h.
                f36 imageModifier = fj8.h(fj8.t(f36.a_4, 0.0F, kw2.n(200.0F), 1, null), kw2.n(om9.h(theme.getTypography(composer, 6).getTitle().l())));
                boolean widthStateChanged = composer.T(authorWidthPx);
                Object sizeListener = composer.f();
                // The listener is cached in the composer slot and rebuilt only when
                // composer.T(authorWidthPx) is true or the slot is empty; otherwise the same
                // lambda is reused.
                if (widthStateChanged || sizeListener == pq1.a_4.a()) {
                    sizeListener = (v14) size -> onAuthorSizeChanged(authorWidthPx, (hx4) size);
                    composer.K(sizeListener);
                }
                // ik6.a attaches the listener, so each size it reports goes through
                // onAuthorSizeChanged into authorWidthPx.
                f36 measuredModifier = ik6.a(imageModifier, (v14) sizeListener);
                String s = author.getName();
                // flags << 3 & 0x380 moves dimmed's 0x30 pair to 0x180, the slot of
                // SlrAuthorImage's third argument, which is dimmed; for example, 0x30 << 3 =
                // 0x180.
                ImagesKt.SlrAuthorImage(s, author.getName(), dimmed, measuredModifier, composer, flags << 3 & 0x380, 0);
                composer.J();
            } else {
                composer.U(-290842631);
                composer.J();
            }
            // The subtitle is shown only while the author image is narrower than 32dp.
            if (kw2.m(density.P0(getAuthorWidth(authorWidthPx)), kw2.n(32.0F)) < 0) {
                composer.U(1514645452);
                String s2 = author.getSubtitle();
                // A null subtitle leaves only the empty pair.
                if (s2 == null) {
                    composer.U(-290631243);
                    composer.J();
                } else {
                    composer.U(-290631242);
                    long textColor;
                    // When dimmed, the subtitle color is getTextSecondary passed through oc1.q
                    // with 0.4F; otherwise it is getTextPrimary.
                    if (dimmed) {
                        composer.U(556884111);
                        textColor = oc1.q(theme.getColors(composer, 6).getTextSecondary(), 0.4F, 0.0F, 0.0F, 0.0F, 14, null);
                        composer.J();
                    } else {
                        composer.U(556886121);
                        textColor = theme.getColors(composer, 6).getTextPrimary();
                        composer.J();
                    }
                    // The 120.0F bound is applied to f36.a_4, not to actualModifier, which belongs
                    // to the row.
                    f36 subtitleModifier = fj8.t(f36.a_4, 0.0F, kw2.n(120.0F), 1, null);
                    cm9 textStyle = theme.getTypography(composer, 6).getTitle();
                    SlrComponents.styledText(
                            s2,
                            subtitleModifier,
                            textColor,
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            el9.a.b(),
                            false,
                            1,
                            0,
                            null,
                            textStyle,
                            composer,
                            48,
                            3120,
                            55288);
                    composer.J();
                }
                composer.J();
            } else {
                composer.U(-290126407);
                composer.J();
            }
            // This must come after the image and subtitle branches, matching the composer.q() call
            // that opened the row.
            composer.R();
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
            // actualModifier has no initializer, so the skip branch assigns the caller's modifier;
            // the restart lambda then receives it unchanged.
            actualModifier = modifier;
        }
        a28 endRestartGroup = composer.w();
        if (endRestartGroup != null) {
            boolean finalDimmed = dimmed;
            f36 finalModifier = actualModifier;
            endRestartGroup.a((c2, i2) -> ArticleComposablesKt.authorWithDefaults(author, finalDimmed, finalModifier, changed2, changed3, (pq1) c2, (Integer) i2));
        }
    }

    public static g0a authorWithDefaults(Author author, boolean dimmed, f36 modifier, int changed2, int changed3, pq1 c, int i2) {
        SlrAuthor(author, dimmed, modifier, c, ki7.a(changed2 | 1), changed3);
        return g0a.a;
    }

    /**
     * Forwards a reported size to setAuthorWidthPx; this is the target of the listener built in
     * SlrAuthor.
     */
    public static g0a onAuthorSizeChanged(t76 intState, hx4 size) {
        return setAuthorWidthPx(intState, size);
    }

    /**
     * Reads the stored int through intState.d(); setAuthorWidth writes it through intState.j.
     */
    public static final int getAuthorWidth(t76 intState) {
        return intState.d();
    }

    public static final void setAuthorWidth(t76 intState, int width) {
        intState.j(width);
    }

    /**
     * Shifting size.h() right by 32 and casting to int keeps the upper half; for example, (300L <<
     * 32) | 40 gives 300, and the low 40 is dropped.
     */
    public static final g0a setAuthorWidthPx(t76 intState, hx4 size) {
        // The width is packed into the upper 32 bits of the size.
        setAuthorWidth(intState, (int) (size.h() >> 32));
        return g0a.a;
    }

    /**
     * Wraps count in a box and shows it as a badge built from the dislike color, unless
     * uy4.b(count, "0") is true. count takes the 0x6 pair via composer.T, dimmed takes 0x30 and
     * modifier takes 0x180. Bits 2 and 4 of changed3 default dimmed to false and modifier to
     * f36.a_4.
     */
    public static final void SlrDislikeCount(String count, boolean dimmed, f36 modifier, pq1 c, int changed2, int changed3) {
        int flags = changed2;
        pq1 composer = c.o(-283858642);
        if ((changed2 & 6) == 0) {
            flags = (composer.T(count) ? 4 : 2) | changed2;
        }
        int dimmedDefault = changed3 & 2;
        if (dimmedDefault != 0) {
            flags |= 0x30;
        } else if ((changed2 & 0x30) == 0) {
            flags |= composer.c(dimmed) ? 32 : 16;
        }
        int modifierDefault = changed3 & 4;
        f36 modifier2;
        if (modifierDefault != 0) {
            flags |= 0x180;
            modifier2 = modifier;
        } else if ((changed2 & 0x180) == 0) {
            modifier2 = modifier;
            flags |= composer.T(modifier) ? 256 : 128;
        } else {
            modifier2 = modifier;
        }
        a28 endRestartGroup;
        j24 restart;
        if (composer.D((flags & 0x93) != 146, flags & 1)) {
            if (dimmedDefault != 0) {
                dimmed = false;
            }
            if (modifierDefault != 0) {
                modifier2 = f36.a_4;
            }
            if (uq1.j()) {
                uq1.m(-283858642, flags, -1, "com.torvolio.slrclub.core.ui.SlrDislikeCount (Articles.kt:52)");
            }
            // A null count returns before composer.q() opens the box, so no matching composer.R()
            // is owed. It still closes the uq1 trace and registers its restart through
            // dislikeCountWithDefaults.
            if (count == null) {
                if (uq1.j()) {
                    uq1.l();
                }
                endRestartGroup = composer.w();
                if (endRestartGroup != null) {
                    boolean finalDimmed = dimmed;
                    f36 finalModifier = modifier2;
                    restart = (c2, i2) -> ArticleComposablesKt.dislikeCountWithDefaults(count, finalDimmed, finalModifier, changed2, changed3, (pq1) c2, (Integer) i2);
                    endRestartGroup.a(restart);
                    return;
                }
                return;
            }
            // The box's measure policy comes from vv0.h(cc.a_4.o(), false) and is handed to r1a.e
            // as in SlrAuthor.
            eu5 measurePolicy = vv0.h(cc.a_4.o(), false);
            int hash = Long.hashCode(kp1.b(composer, 0));
            ur1 tree = composer.G();
            f36 materialized = oq1.e(composer, modifier2);
            hq1.a constructors = hq1.J;
            Function0 factory = constructors.b();
            if (composer.t() == null) {
                kp1.d();
            }
            composer.q();
            if (composer.l()) {
                composer.x(factory);
            } else {
                composer.I();
            }
            pq1 updater = r1a.b(composer);
            r1a.e(updater, measurePolicy, constructors.d());
            r1a.e(updater, tree, constructors.f());
            r1a.e(updater, hash, constructors.c());
            r1a.d(updater, constructors.a());
            r1a.e(updater, materialized, constructors.e());
            dw0 boxScope = dw0.a;
            // When uy4.b(count, "0") is true the badge is skipped, but the box is still emitted
            // with modifier2.
            if (!uy4.b(count, "0")) {
                composer.U(-604928457);
                AppTheme theme;
                long copy;
                // When dimmed, the text color is getTextSecondary passed through oc1.q with 0.4F;
                // otherwise it is getDislikeColor.
                if (dimmed) {
                    composer.U(257585082);
                    theme = AppTheme.INSTANCE;
                    copy = oc1.q(theme.getColors(composer, 6).getTextSecondary(), 0.4F, 0.0F, 0.0F, 0.0F, 14, null);
                    composer.J();
                } else {
                    composer.U(257587096);
                    theme = AppTheme.INSTANCE;
                    copy = theme.getColors(composer, 6).getDislikeColor();
                    composer.J();
                }
                long copy2;
                // The third badge argument is getDislikeColor passed through qc1.a, with 0.01F
                // when dimmed and 0.12F otherwise, and then wrapped by oc1.m.
                if (dimmed) {
                    composer.U(257591606);
                    copy2 = qc1.a(theme.getColors(composer, 6).getDislikeColor(), 0.01F);
                    composer.J();
                } else {
                    composer.U(257594038);
                    copy2 = qc1.a(theme.getColors(composer, 6).getDislikeColor(), 0.12F);
                    composer.J();
                }
                // flags & 0xe forwards count's pair to the slot of badgeText's first argument; 24
                // is passed as the second mask.
                SlrComponents.badgeText(
                        count,
                        copy,
                        oc1.m(copy2),
                        null,
                        null,
                        composer,
                        flags & 0xe, 24);
                composer.J();
            } else {
                composer.U(-604464294);
                composer.J();
            }
            composer.R();
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
        }
        endRestartGroup = composer.w();
        if (endRestartGroup == null) {
            return;
        }
        boolean finalDimmed = dimmed;
        f36 finalModifier = modifier2;
        // The normal path registers through dislikeCountAlias, which makes the same call as
        // dislikeCountWithDefaults.
        restart = (c2, i2) -> ArticleComposablesKt.dislikeCountAlias(count, finalDimmed, finalModifier, changed2, changed3, (pq1) c2, (Integer) i2);
        endRestartGroup.a(restart);
    }

    public static g0a dislikeCountAlias(String count, boolean dimmed, f36 modifier, int changed2, int changed3, pq1 c, int i2) {
        SlrDislikeCount(count, dimmed, modifier, c, ki7.a(changed2 | 1), changed3);
        return g0a.a;
    }

    public static g0a dislikeCountWithDefaults(String count, boolean dimmed, f36 modifier, int changed2, int changed3, pq1 c, int i2) {
        SlrDislikeCount(count, dimmed, modifier, c, ki7.a(changed2 | 1), changed3);
        return g0a.a;
    }

    /**
     * Mirrors SlrDislikeCount, using getLikeColor in place of getDislikeColor; only the constants
     * given to composer.U and uq1.m differ.
     */
    public static final void SlrLikeCount(String count, boolean dimmed, f36 modifier, pq1 c, int changed2, int changed3) {
        int flags = changed2;
        pq1 composer = c.o(-255795114);
        if ((changed2 & 6) == 0) {
            flags = (composer.T(count) ? 4 : 2) | changed2;
        }
        int dimmedDefault = changed3 & 2;
        if (dimmedDefault != 0) {
            flags |= 0x30;
        } else if ((changed2 & 0x30) == 0) {
            flags |= composer.c(dimmed) ? 32 : 16;
        }
        int modifierDefault = changed3 & 4;
        f36 modifier2;
        if (modifierDefault != 0) {
            flags |= 0x180;
            modifier2 = modifier;
        } else if ((changed2 & 0x180) == 0) {
            modifier2 = modifier;
            flags |= composer.T(modifier) ? 256 : 128;
        } else {
            modifier2 = modifier;
        }
        a28 endRestartGroup;
        j24 restart;
        if (composer.D((flags & 0x93) != 146, flags & 1)) {
            if (dimmedDefault != 0) {
                dimmed = false;
            }
            if (modifierDefault != 0) {
                modifier2 = f36.a_4;
            }
            if (uq1.j()) {
                uq1.m(-255795114, flags, -1, "com.torvolio.slrclub.core.ui.SlrLikeCount (Articles.kt:28)");
            }
            // As in SlrDislikeCount, a null count returns before the box is opened and registers
            // its restart through likeCountWithDefaults.
            if (count == null) {
                if (uq1.j()) {
                    uq1.l();
                }
                endRestartGroup = composer.w();
                if (endRestartGroup != null) {
                    boolean finalDimmed = dimmed;
                    f36 finalModifier = modifier2;
                    restart = (c2, i2) -> ArticleComposablesKt.likeCountWithDefaults(count, finalDimmed, finalModifier, changed2, changed3, (pq1) c2, (Integer) i2);
                    endRestartGroup.a(restart);
                    return;
                }
                return;
            }
            eu5 boxMeasurePolicy = vv0.h(cc.a_4.o(), false);
            int compositeKeyHash = Long.hashCode(kp1.b(composer, 0));
            ur1 oldCompositionLocalMap = composer.G();
            f36 materialize = oq1.e(composer, modifier2);
            hq1.a constructors = hq1.J;
            Function0 constructor = constructors.b();
            if (composer.t() == null) {
                kp1.d();
            }
            composer.q();
            if (composer.l()) {
                composer.x(constructor);
            } else {
                composer.I();
            }
            pq1 updater = r1a.b(composer);
            r1a.e(updater, boxMeasurePolicy, constructors.d());
            r1a.e(updater, oldCompositionLocalMap, constructors.f());
            r1a.e(updater, compositeKeyHash, constructors.c());
            r1a.d(updater, constructors.a());
            r1a.e(updater, materialize, constructors.e());
            dw0 boxScope = dw0.a;
            // When uy4.b(count, "0") is true the badge is skipped, leaving the box empty.
            if (!uy4.b(count, "0")) {
                composer.U(1251063471);
                AppTheme theme;
                long copy;
                if (dimmed) {
                    composer.U(1010192366);
                    theme = AppTheme.INSTANCE;
                    copy = oc1.q(theme.getColors(composer, 6).getTextSecondary(), 0.4F, 0.0F, 0.0F, 0.0F, 14, null);
                    composer.J();
                } else {
                    composer.U(1010194377);
                    theme = AppTheme.INSTANCE;
                    copy = theme.getColors(composer, 6).getLikeColor();
                    composer.J();
                }
                long copy2;
                // The third badge argument is getLikeColor passed through qc1.a, with 0.01F when
                // dimmed and 0.12F otherwise.
                if (dimmed) {
                    composer.U(1010198698);
                    copy2 = qc1.a(theme.getColors(composer, 6).getLikeColor(), 0.01F);
                    composer.J();
                } else {
                    composer.U(1010201034);
                    copy2 = qc1.a(theme.getColors(composer, 6).getLikeColor(), 0.12F);
                    composer.J();
                }
                SlrComponents.badgeText(
                        count,
                        copy,
                        oc1.m(copy2),
                        null,
                        null,
                        composer,
                        flags & 0xe, 24);
                composer.J();
            } else {
                composer.U(1251516102);
                composer.J();
            }
            composer.R();
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
        }
        endRestartGroup = composer.w();
        if (endRestartGroup == null) {
            return;
        }
        boolean finalDimmed = dimmed;
        f36 finalModifier = modifier2;
        restart = (c2, i2) -> ArticleComposablesKt.likeCountAlias(count, finalDimmed, finalModifier, changed2, changed3, (pq1) c2, (Integer) i2);
        endRestartGroup.a(restart);
    }

    public static g0a likeCountAlias(String count, boolean dimmed, f36 modifier, int changed2, int changed3, pq1 c, int i2) {
        SlrLikeCount(count, dimmed, modifier, c, ki7.a(changed2 | 1), changed3);
        return g0a.a;
    }

    public static g0a likeCountWithDefaults(String count, boolean dimmed, f36 modifier, int changed2, int changed3, pq1 c, int i2) {
        SlrLikeCount(count, dimmed, modifier, c, ki7.a(changed2 | 1), changed3);
        return g0a.a;
    }

    /**
     * Shows str as a badge in the body-small style. The text comes from getMemoText (through oc1.q
     * with 0.4F when dimmed), and the border comes from getMemoBorder only when not dimmed. Unlike
     * the two Author-based memo functions, it takes the string directly and forwards the caller's
     * modifier to badgeText.
     */
    public static final void SlrUserMemo(String str, boolean dimmed, f36 modifier, pq1 c, int changed2, int changed3) {
        int flags = changed2;
        pq1 composer = c.o(1846964627);
        if ((changed2 & 6) == 0) {
            flags = (composer.T(str) ? 4 : 2) | changed2;
        }
        int dimmedDefault = changed3 & 2;
        if (dimmedDefault != 0) {
            flags |= 0x30;
        } else if ((changed2 & 0x30) == 0) {
            flags |= composer.c(dimmed) ? 32 : 16;
        }
        int modifierDefault = changed3 & 4;
        f36 modifier2;
        if (modifierDefault != 0) {
            flags |= 0x180;
            modifier2 = modifier;
        } else if ((changed2 & 0x180) == 0) {
            modifier2 = modifier;
            flags |= composer.T(modifier) ? 256 : 128;
        } else {
            modifier2 = modifier;
        }
        if (composer.D((flags & 0x93) != 146, flags & 1)) {
            if (dimmedDefault != 0) {
                dimmed = false;
            }
            if (modifierDefault != 0) {
                modifier2 = f36.a_4;
            }
            if (uq1.j()) {
                uq1.m(1846964627, flags, -1, "com.torvolio.slrclub.core.ui.SlrUserMemo (Articles.kt:173)");
            }
            AppTheme theme;
            long copy;
            if (dimmed) {
                composer.U(1111520805);
                theme = AppTheme.INSTANCE;
                copy = oc1.q(theme.getColors(composer, 6).getMemoText(), 0.4F, 0.0F, 0.0F, 0.0F, 14, null);
            } else {
                composer.U(1111522079);
                theme = AppTheme.INSTANCE;
                copy = theme.getColors(composer, 6).getMemoText();
            }
            // One composer.J closes whichever composer.U the branch above opened.
            composer.J();
            oc1 memoBorder;
            // When dimmed, null is passed as the border.
            if (dimmed) {
                composer.U(97498410);
                composer.J();
                memoBorder = null;
            } else {
                composer.U(1111524613);
                memoBorder = theme.getColors(composer, 6).getMemoBorder();
                composer.J();
            }
            // The mask flags & 0xe | flags << 6 & 0xe000 forwards str's pair as it is and moves
            // modifier's 0x180 pair to 0x6000, the slot of badgeText's fifth argument, modifier2;
            // for example, 0x180 << 6 = 0x6000.
            SlrComponents.badgeText(
                    str,
                    copy,
                    memoBorder,
                    theme.getTypography(composer, 6).getBodySmall(),
                    modifier2,
                    composer,
                    flags & 0xe | flags << 6 & 0xe000,
                    0);
            if (uq1.j()) {
                uq1.l();
            }
        } else {
            composer.B();
        }
        a28 endRestartGroup = composer.w();
        if (endRestartGroup != null) {
            boolean finalDimmed = dimmed;
            f36 finalModifier = modifier2;
            endRestartGroup.a((c2, i2) -> ArticleComposablesKt.userMemoWithDefaults(str, finalDimmed, finalModifier, changed2, changed3, (pq1) c2, (Integer) i2));
        }
    }

    public static g0a userMemoWithDefaults(String str, boolean dimmed, f36 modifier, int changed2, int changed3, pq1 c, int i2) {
        SlrUserMemo(str, dimmed, modifier, c, ki7.a(changed2 | 1), changed3);
        return g0a.a;
    }
}
