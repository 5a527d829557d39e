package unnamed;

import app.cash.sqldelight.ColumnAdapter;

/**
 * Column adapters of the StateArticle table: article_type is an ArticleType, page_index and
 * domain_id are Int.
 */
public record StateArticleAdapter(ColumnAdapter<ArticleType, Long> articleTypeAdapter, ColumnAdapter<Integer, Long> pageIndexAdapter, ColumnAdapter<Integer, Long> domainIdAdapter) {
}
