/*
 * Builds a GetRawContent from one getRawContent row by casting each of its 22 untyped column
 * values to the type of that column. INSTANCE is the shared mapper.
 */
package unnamed;

import kotlin.jvm.functions.Function22;

/**
 * Default mapper of StateDetail.sq:getRawContent: builds a GetRawContent from the 22 column values
 * in SELECT order.
 */
public final class RawContentMapper implements Function22 {
    public static final RawContentMapper INSTANCE = new RawContentMapper();

    @Override
    public Object invoke(Object articleId, Object url, Object title, Object category, Object content, Object time, Object viewCount, Object likeCount, Object dislikeCount, Object authorDomainId, Object authorId, Object authorName, Object authorImageUrl, Object authorIpAddress, Object contentParam, Object canLike, Object canDislike, Object canScrap, Object canDelete, Object canModify, Object modifyUrl, Object canSubmitComments) {
        // The casts follow the SELECT column order. A reordered query fails at the first value of
        // the wrong type with a ClassCastException, and a null value goes through its cast
        // unchanged.
        return new GetRawContent((String) articleId, (String) url, (String) title, (String) category, (String) content, (String) time, (String) viewCount, (String) likeCount, (String) dislikeCount, (Integer) authorDomainId, (String) authorId, (String) authorName, (String) authorImageUrl, (String) authorIpAddress, (String) contentParam, (Boolean) canLike, (Boolean) canDislike, (Boolean) canScrap, (Boolean) canDelete, (Boolean) canModify, (String) modifyUrl, (Boolean) canSubmitComments);
    }
}
