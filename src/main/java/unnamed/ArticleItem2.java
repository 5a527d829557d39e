/*
 * Holds one article row as an immutable value: identity and type, author and thumbnail details,
 * counters, display flags, a preview, an optional history entry, and two optional memo triples
 * marked local and remote. The constructor rejects null for articleId, articleType, url and title,
 * and every other reference field may be null. equals and hashCode compare every field in
 * declaration order, so two rows are equal only if all fields match. toString prints each field
 * with a snake_case label, and the getters return the stored values unchanged.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleItem2 {
    /**
     * Numeric row key, separate from the string articleId. It comes first in equals and hashCode,
     * so rows from different keys rarely need the later comparisons.
     */
    public final long rowId;
    public final String articleId;
    public final ArticleType articleType;
    public final int domainId;
    public final String url;
    public final String title;
    public final String category;
    public final String authorId;
    public final String authorName;
    public final String authorImageUrl;
    public final String authorIpAddress;
    public final String thumbnailUrl;
    public final String time;
    /**
     * The counters are kept as strings, so equality and hashing are textual: "10" and "010" count
     * as different values.
     */
    public final String viewCount;
    public final String likeCount;
    public final String dislikeCount;
    public final String commentCount;
    /**
     * Plain booleans, so these four flags are never null. Boolean.hashCode mixes them into the
     * hash as 1231 for true and 1237 for false.
     */
    public final boolean isHotComment;
    public final boolean isNotice;
    public final boolean hasImage;
    public final boolean isClose;
    public final String previewContent;
    /**
     * Boxed and nullable. Null means there is no history entry, and it then adds 0 to the hash.
     */
    public final Long historyId;
    public final String historyCommentCount;
    /**
     * Each memo comes as an id, a block flag and a content string, all nullable. The block flag is
     * a boxed Boolean, so it has three states: true, false or unset.
     */
    public final Long localUserMemoId;
    public final Boolean localUserMemoBlock;
    public final String localUserMemoContent;
    public final Long remoteUserMemoId;
    public final Boolean remoteUserMemoBlock;
    public final String remoteUserMemoContent;

    public ArticleItem2(long rowId, String articleId, ArticleType articleType, int domainId, String url, String title, String category, String authorId, String authorName, String authorImageUrl, String authorIpAddress, String thumbnailUrl, String time, String viewCount, String likeCount, String dislikeCount, String commentCount, boolean isHotComment, boolean isNotice, boolean hasImage, boolean isClose, String previewContent, Long historyId, String historyCommentCount, Long localUserMemoId, Boolean localUserMemoBlock, String localUserMemoContent, Long remoteUserMemoId, Boolean remoteUserMemoBlock, String remoteUserMemoContent) {
        // getClass() throws NullPointerException on a null receiver, so these four calls make
        // articleId, articleType, url and title required. Construction fails before any field is
        // assigned.
        articleId.getClass();

        articleType.getClass();

        url.getClass();

        title.getClass();

        // Arguments are stored exactly as passed, with no trimming, parsing or defaulting, so any
        // null an optional field received stays null.
        this.rowId = rowId;
        this.articleId = articleId;
        this.articleType = articleType;
        this.domainId = domainId;
        this.url = url;
        this.title = title;
        this.category = category;
        this.authorId = authorId;
        this.authorName = authorName;
        this.authorImageUrl = authorImageUrl;
        this.authorIpAddress = authorIpAddress;
        this.thumbnailUrl = thumbnailUrl;
        this.time = time;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.dislikeCount = dislikeCount;
        this.commentCount = commentCount;
        this.isHotComment = isHotComment;
        this.isNotice = isNotice;
        this.hasImage = hasImage;
        this.isClose = isClose;
        this.previewContent = previewContent;
        this.historyId = historyId;
        this.historyCommentCount = historyCommentCount;
        this.localUserMemoId = localUserMemoId;
        this.localUserMemoBlock = localUserMemoBlock;
        this.localUserMemoContent = localUserMemoContent;
        this.remoteUserMemoId = remoteUserMemoId;
        this.remoteUserMemoBlock = remoteUserMemoBlock;
        this.remoteUserMemoContent = remoteUserMemoContent;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, and String concatenation prints null references as
        // "null".
        return "GetAllArticles(id=" + rowId + ", article_id=" + articleId + ", article_type=" + articleType + ", domain_id=" + domainId + ", url=" + url + ", title=" + title + ", category=" + category + ", author_id=" + authorId + ", author_name=" + authorName + ", author_image_url=" + authorImageUrl + ", author_ip_address=" + authorIpAddress + ", thumbnail_url=" + thumbnailUrl + ", time=" + time + ", view_count=" + viewCount + ", like_count=" + likeCount + ", dislike_count=" + dislikeCount + ", comment_count=" + commentCount + ", is_hot_comment=" + isHotComment + ", is_notice=" + isNotice + ", has_image=" + hasImage + ", is_close=" + isClose + ", preview_content=" + previewContent + ", history_id=" + historyId + ", history_comment_count=" + historyCommentCount + ", local_user_memo_id=" + localUserMemoId + ", local_user_memo_block=" + localUserMemoBlock + ", local_user_memo_content=" + localUserMemoContent + ", remote_user_memo_id=" + remoteUserMemoId + ", remote_user_memo_block=" + remoteUserMemoBlock + ", remote_user_memo_content=" + remoteUserMemoContent + ")";
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier fold, where each step is h = (h + fieldHash) * 31. Overflow
        // wraps silently, which is harmless for hashing. For example, a row whose only differing
        // field is isClose shifts the hash by (1231 - 1237) * 31^9, modulo 2^32.
        int hashCodeRet = (((((Long.hashCode(rowId) * 31 + articleId.hashCode()) * 31 + articleType.hashCode()) * 31
                + Integer.hashCode(domainId)) * 31 + url.hashCode()) * 31 + title.hashCode()) * 31;
        // Null fields contribute 0, which matches the null-safe comparisons in equals.
        hashCodeRet = (hashCodeRet + (category == null ? 0 : category.hashCode())) * 31;
        hashCodeRet = (hashCodeRet + (authorId == null ? 0 : authorId.hashCode())) * 31;
        hashCodeRet = (hashCodeRet + (authorName == null ? 0 : authorName.hashCode())) * 31;
        hashCodeRet = (hashCodeRet + (authorImageUrl == null ? 0 : authorImageUrl.hashCode())) * 31;
        hashCodeRet = (hashCodeRet + (authorIpAddress == null ? 0 : authorIpAddress.hashCode())) * 31;
        hashCodeRet = (hashCodeRet + (thumbnailUrl == null ? 0 : thumbnailUrl.hashCode())) * 31;
        hashCodeRet = (hashCodeRet + (time == null ? 0 : time.hashCode())) * 31;
        hashCodeRet = (hashCodeRet + (viewCount == null ? 0 : viewCount.hashCode())) * 31;
        hashCodeRet = (hashCodeRet + (likeCount == null ? 0 : likeCount.hashCode())) * 31;
        hashCodeRet = (hashCodeRet + (dislikeCount == null ? 0 : dislikeCount.hashCode())) * 31;
        // The comment count is folded in first, then the four primitive flags in their declaration
        // order.
        hashCodeRet = (((((hashCodeRet + (commentCount == null ? 0 : commentCount.hashCode())) * 31
                + Boolean.hashCode(isHotComment)) * 31 + Boolean.hashCode(isNotice)) * 31
                + Boolean.hashCode(hasImage)) * 31 + Boolean.hashCode(isClose)) * 31;
        hashCodeRet = (hashCodeRet + (previewContent == null ? 0 : previewContent.hashCode())) * 31;
        hashCodeRet = (hashCodeRet + (historyId == null ? 0 : historyId.hashCode())) * 31;
        hashCodeRet = (hashCodeRet + (historyCommentCount == null ? 0 : historyCommentCount.hashCode())) * 31;
        hashCodeRet = (hashCodeRet + (localUserMemoId == null ? 0 : localUserMemoId.hashCode())) * 31;
        hashCodeRet = (hashCodeRet + (localUserMemoBlock == null ? 0 : localUserMemoBlock.hashCode())) * 31;
        hashCodeRet = (hashCodeRet + (localUserMemoContent == null ? 0 : localUserMemoContent.hashCode())) * 31;
        hashCodeRet = (hashCodeRet + (remoteUserMemoId == null ? 0 : remoteUserMemoId.hashCode())) * 31;
        hashCodeRet = (hashCodeRet + (remoteUserMemoBlock == null ? 0 : remoteUserMemoBlock.hashCode())) * 31;
        // The last field is added without a final multiply, which ends the fold.
        return hashCodeRet + (remoteUserMemoContent == null ? 0 : remoteUserMemoContent.hashCode());
    }

    @Override
    public boolean equals(Object other) {
        // Identity shortcut. It also covers comparing an instance with itself when its nullable
        // fields are null.
        if (this == other) {
            return true;
        }
        // instanceof is false for null, so null is rejected here. Because the class is final,
        // equality cannot become asymmetric through a subclass.
        if (!(other instanceof ArticleItem2)) {
            return false;
        }
        ArticleItem2 articleItem2 = (ArticleItem2) other;
        if (rowId != articleItem2.rowId) {
            return false;
        }
        // Intrinsics.areEqual is a null-safe equals: two nulls are equal, and a null and a
        // non-null value are not.
        if (!Intrinsics.areEqual(articleId, articleItem2.articleId)) {
            return false;
        }
        // articleType is compared by reference, which works here because it is compared like an
        // enum constant.
        if (articleType != articleItem2.articleType) {
            return false;
        }
        if (domainId != articleItem2.domainId) {
            return false;
        }
        if (!Intrinsics.areEqual(url, articleItem2.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(title, articleItem2.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(category, articleItem2.category)) {
            return false;
        }
        if (!Intrinsics.areEqual(authorId, articleItem2.authorId)) {
            return false;
        }
        if (!Intrinsics.areEqual(authorName, articleItem2.authorName)) {
            return false;
        }
        if (!Intrinsics.areEqual(authorImageUrl, articleItem2.authorImageUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(authorIpAddress, articleItem2.authorIpAddress)) {
            return false;
        }
        if (!Intrinsics.areEqual(thumbnailUrl, articleItem2.thumbnailUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(time, articleItem2.time)) {
            return false;
        }
        if (!Intrinsics.areEqual(viewCount, articleItem2.viewCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(likeCount, articleItem2.likeCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(dislikeCount, articleItem2.dislikeCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(commentCount, articleItem2.commentCount)) {
            return false;
        }
        if (isHotComment != articleItem2.isHotComment) {
            return false;
        }
        if (isNotice != articleItem2.isNotice) {
            return false;
        }
        if (hasImage != articleItem2.hasImage) {
            return false;
        }
        if (isClose != articleItem2.isClose) {
            return false;
        }
        if (!Intrinsics.areEqual(previewContent, articleItem2.previewContent)) {
            return false;
        }
        // The boxed Longs are compared with equals rather than ==, so two distinct Long objects
        // that hold the same value still match.
        if (!Intrinsics.areEqual(historyId, articleItem2.historyId)) {
            return false;
        }
        if (!Intrinsics.areEqual(historyCommentCount, articleItem2.historyCommentCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(localUserMemoId, articleItem2.localUserMemoId)) {
            return false;
        }
        // A null block flag differs from an explicit false, so an unset memo and a memo with
        // blocking off are not equal rows.
        if (!Intrinsics.areEqual(localUserMemoBlock, articleItem2.localUserMemoBlock)) {
            return false;
        }
        if (!Intrinsics.areEqual(localUserMemoContent, articleItem2.localUserMemoContent)) {
            return false;
        }
        if (!Intrinsics.areEqual(remoteUserMemoId, articleItem2.remoteUserMemoId)) {
            return false;
        }
        if (!Intrinsics.areEqual(remoteUserMemoBlock, articleItem2.remoteUserMemoBlock)) {
            return false;
        }
        if (!Intrinsics.areEqual(remoteUserMemoContent, articleItem2.remoteUserMemoContent)) {
            return false;
        }
        return true;
    }

    /**
     * The four boolean accessors drop the "get" prefix. All the other accessors keep it.
     */
    public final boolean isClose() {
        return isClose;
    }

    public final boolean isHotComment() {
        return isHotComment;
    }

    public final boolean isNotice() {
        return isNotice;
    }

    public final String getArticleId() {
        return articleId;
    }

    public final ArticleType getArticleType() {
        return articleType;
    }

    public final String getAuthorId() {
        return authorId;
    }

    public final String getAuthorImageUrl() {
        return authorImageUrl;
    }

    public final String getAuthorIpAddress() {
        return authorIpAddress;
    }

    public final String getAuthorName() {
        return authorName;
    }

    public final String getCategory() {
        return category;
    }

    public final String getCommentCount() {
        return commentCount;
    }

    public final String getDislikeCount() {
        return dislikeCount;
    }

    public final int getDomainId() {
        return domainId;
    }

    public final boolean hasImage() {
        return hasImage;
    }

    public final String getHistoryCommentCount() {
        return historyCommentCount;
    }

    /**
     * May return null when there is no history entry, so unboxing the result straight to a long
     * throws NullPointerException in that case.
     */
    public final Long getHistoryId() {
        return historyId;
    }

    public final String getLikeCount() {
        return likeCount;
    }

    /**
     * A Boolean that can be null. Using the result directly in an if statement throws
     * NullPointerException when no local memo exists.
     */
    public final Boolean getLocalUserMemoBlock() {
        return localUserMemoBlock;
    }

    public final String getLocalUserMemoContent() {
        return localUserMemoContent;
    }

    public final Long getLocalUserMemoId() {
        return localUserMemoId;
    }

    public final String getPreviewContent() {
        return previewContent;
    }

    public final Boolean getRemoteUserMemoBlock() {
        return remoteUserMemoBlock;
    }

    public final String getRemoteUserMemoContent() {
        return remoteUserMemoContent;
    }

    public final Long getRemoteUserMemoId() {
        return remoteUserMemoId;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final String getTime() {
        return time;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

    public final String getViewCount() {
        return viewCount;
    }
}
