/*
 * Immutable value holder that bundles an article action's title, action name, article detail, data
 * map and optional input text. It adds Kotlin data-class style copy, equality, hashing and string
 * form. The primary constructor and copy reject null for every field except input. copy$default
 * and the masked constructor fill in omitted arguments, from an existing instance or from defaults
 * (an empty map and null input), before delegating.
 */
package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ArticleActionParam {
    public final String action;
    public final ArticleDetail articleContent;
    public final Map data;
    public final String input;
    public final String title;

    /**
     * Each getClass() call exists only to throw NullPointerException on a null argument before any
     * field is assigned; input is not checked and may be null.
     */
    public ArticleActionParam(String title, String action, ArticleDetail articleContent, Map data, String input) {
        title.getClass();
        action.getClass();
        articleContent.getClass();
        data.getClass();
        this.title = title;
        this.action = action;
        this.articleContent = articleContent;
        this.data = data;
        this.input = input;
    }

    /**
     * Each set mask bit marks an argument the caller omitted, which is then taken from param: 1
     * title, 2 action, 4 articleContent, 8 data, 16 input. For example, mask 6 keeps the passed
     * title, data and input but reuses param's action and articleContent. The last parameter is
     * ignored.
     */
    public static ArticleActionParam copy$default(ArticleActionParam param, String title, String action, ArticleDetail articleContent, Map data, String input, int mask, Object unused) {
        if ((mask & 1) != 0) {
            title = param.title;
        }
        if ((mask & 2) != 0) {
            action = param.action;
        }
        if ((mask & 4) != 0) {
            articleContent = param.articleContent;
        }
        if ((mask & 8) != 0) {
            data = param.data;
        }
        if ((mask & 16) != 0) {
            input = param.input;
        }
        return param.copy(title, action, articleContent, data, input);
    }

    public final ArticleActionParam copy(String title, String action, ArticleDetail articleContent, Map data, String input) {
        title.getClass();
        action.getClass();
        articleContent.getClass();
        data.getClass();
        return new ArticleActionParam(title, action, articleContent, data, input);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ArticleActionParam)) {
            return false;
        }
        ArticleActionParam other = (ArticleActionParam) obj;
        return Intrinsics.areEqual(this.title, other.title) && Intrinsics.areEqual(this.action, other.action) && Intrinsics.areEqual(this.articleContent, other.articleContent) && Intrinsics.areEqual(this.data, other.data) && Intrinsics.areEqual(this.input, other.input);
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with multiplier 31; a null input contributes 0,
        // consistent with equals treating two null inputs as equal.
        int result = ((((((this.title.hashCode() * 31) + this.action.hashCode()) * 31) + this.articleContent.hashCode()) * 31) + this.data.hashCode()) * 31;
        String str = this.input;
        return result + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        String title = this.title;
        String action = this.action;
        ArticleDetail articleContent = this.articleContent;
        Map data = this.data;
        String input = this.input;
        return "ArticleActionParam(title=" + title + ", action=" + action + ", articleContent=" + articleContent + ", data=" + data + ", input=" + input + ")";
    }

    public final String getAction() {
        return this.action;
    }

    public final ArticleDetail getArticleContent() {
        return this.articleContent;
    }

    public final Map getData() {
        return this.data;
    }

    public final String getInput() {
        return this.input;
    }

    public final String getTitle() {
        return this.title;
    }

    /**
     * Mask bit 8 substitutes an empty map for data and bit 16 substitutes null for input; no other
     * bits are read, so title, action and articleContent must always be supplied.
     */
    public ArticleActionParam(String title, String action, ArticleDetail articleContent, Map data, String input, int mask, DefaultConstructorMarker marker) {
        this(title, action, articleContent, (mask & 8) != 0 ? MapsKt.emptyMap() : data, (mask & 16) != 0 ? null : input);
    }
}
