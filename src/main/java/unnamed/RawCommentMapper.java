/*
 * Turns one getRawComment row into a GetRawComment. The row arrives as 22 untyped column values,
 * and each is cast to its column's type. The single INSTANCE is shared by every caller.
 */
package unnamed;

import kotlin.jvm.functions.Function22;

/**
 * Default mapper of StateDetail.sq:getRawComment: builds a GetRawComment from the 22 column values
 * in SELECT order.
 */
public final class RawCommentMapper implements Function22 {
    public static final RawCommentMapper INSTANCE = new RawCommentMapper();

    @Override
    public Object invoke(Object pageIndex, Object commentPage, Object id, Object content, Object replyToName, Object replyToCommentId, Object time, Object likeCount, Object dislikeCount, Object depth, Object isArticleAuthor, Object authorDomainId, Object authorId, Object authorName, Object authorImageUrl, Object authorIpAddress, Object canReply, Object canLike, Object canDislike, Object canDelete, Object canModify, Object deleteUrl) {
        // Each cast relies on the argument's position matching the SELECT order. If two columns
        // swap, the first mismatched value throws ClassCastException. A null column stays null
        // through its cast.
        return new GetRawComment((Integer) pageIndex, (Integer) commentPage, (String) id, (String) content, (String) replyToName, (String) replyToCommentId, (String) time, (String) likeCount, (String) dislikeCount, (Integer) depth, (Boolean) isArticleAuthor, (Integer) authorDomainId, (String) authorId, (String) authorName, (String) authorImageUrl, (String) authorIpAddress, (Boolean) canReply, (Boolean) canLike, (Boolean) canDislike, (Boolean) canDelete, (Boolean) canModify, (String) deleteUrl);
    }
}
