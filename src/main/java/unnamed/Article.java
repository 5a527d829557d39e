/*
 * Holds one board post: its type, ids, links, text fields, counts, flags and author, as immutable
 * public fields. It behaves as a value type. equals and hashCode both cover all seventeen fields,
 * so two posts with identical data compare equal and hash alike, and toString prints every field.
 * A second constructor fills unset arguments with defaults chosen by a bit mask, then delegates to
 * the main constructor.
 */
package unnamed;

import com.torvolio.slrclub.core.model.DbUser;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 게시글 모델 클래스입니다.
 */
public final class Article {
    public final ArticleType type;  // 게시글의 타입입니다.
    public final long dbId;  // 데이터베이스 ID
    public final String id;  // 게시글의 고유 ID
    public final String url;  // 게시글 상세 페이지의 링크
    public final String thumbnailUrl;  // 썸네일 이미지의 주소
    public final String category;  // 게시글의 분류(카테고리) 이름
    public final String title;  // 게시글 제목
    public final String preview;  // 게시글 내용 미리보기
    /**
     * Kept as unparsed text. The defaulting constructor can leave it null, and both equals and
     * hashCode handle that case.
     */
    public final String time;  // 게시글 작성 시각
    public final String viewCount;  // 조회수
    public final int likeCount;  // 추천수
    public final int dislikeCount;  // 비추천수
    public final int commentCount;  // 댓글수
    public final boolean isNotice;  // 공지글 여부
    public final boolean hasImage;  // 이미지 포함 여부
    public final boolean isClose;  // 마감 여부
    public final DbUser author;  // 작성자 정보

    /**
     * Assigns each argument to its field unchanged, with no validation.
     */
    public Article(ArticleType type, long dbId, String id, String url, String thumbnailUrl, String category, String title, String preview, String time, String viewCount, int likeCount, int dislikeCount, int commentCount, boolean isNotice, boolean hasImage, boolean isClose, DbUser author) {
        this.type = type;
        this.dbId = dbId;
        this.id = id;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.category = category;
        this.title = title;
        this.preview = preview;
        this.time = time;
        this.viewCount = viewCount;
        this.likeCount = likeCount;
        this.dislikeCount = dislikeCount;
        this.commentCount = commentCount;
        this.isNotice = isNotice;
        this.hasImage = hasImage;
        this.isClose = isClose;
        this.author = author;
    }

    // 기본값 부여
    public Article(ArticleType type, long dbId, String id, String url, String thumbnailUrl, String category, String title, String preview, String time, String viewCount, int likeCount, int dislikeCount, int commentCount, boolean isNotice, boolean hasImage, boolean isClose, DbUser author, int defaultsMask, DefaultConstructorMarker marker) {
        // Each set bit in defaultsMask replaces one argument with its default. Bit 1 makes type
        // FORUM and bit 2 makes dbId 0. Bits 16 to 128 give thumbnailUrl, category, title and
        // preview empty text, and 256 and 512 set time and viewCount to null. Bits 1024 to 4096
        // zero the three counts, and 8192 to 32768 set the three flags to false. Bits 4 and 8 are
        // never checked, so id, url and author are always taken as passed. For example, mask 17 =
        // 1 + 16 gives type FORUM and an empty thumbnailUrl. The marker is unused.
        this((defaultsMask & 1) != 0 ? ArticleType.FORUM : type, (defaultsMask & 2) != 0 ? 0 : dbId, id, url, (defaultsMask & 16) != 0 ? "" : thumbnailUrl, (defaultsMask & 32) != 0 ? "" : category, (defaultsMask & 64) != 0 ? "" : title, (defaultsMask & 128) != 0 ? "" : preview, (defaultsMask & 256) != 0 ? null : time, (defaultsMask & 512) != 0 ? null : viewCount, (defaultsMask & 1024) != 0 ? 0 : likeCount, (defaultsMask & 2048) != 0 ? 0 : dislikeCount, (defaultsMask & 4096) != 0 ? 0 : commentCount, (defaultsMask & 8192) != 0 ? false : isNotice, (defaultsMask & 16384) != 0 ? false : hasImage, (defaultsMask & 32768) != 0 ? false : isClose, author);
    }

    public final ArticleType getType() {
        return this.type;
    }

    public final String getId() {
        return this.id;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getPreview() {
        return this.preview;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getViewCount() {
        return this.viewCount;
    }

    public final int getLikeCount() {
        return this.likeCount;
    }

    public final int getDislikeCount() {
        return this.dislikeCount;
    }

    public final int getCommentCount() {
        return this.commentCount;
    }

    public final boolean isNotice() {
        return this.isNotice;
    }

    public final boolean getHasImage() {
        return this.hasImage;
    }

    public final boolean isClose() {
        return this.isClose;
    }

    public final DbUser getAuthor() {
        return this.author;
    }

    @Override
    public String toString() {
        // Prints every field, including dbId, which has no getter; a null time or viewCount
        // appears as null.
        return "Article(type=" + this.type + ", dbId=" + this.dbId + ", id=" + this.id + ", url=" + this.url + ", thumbnailUrl=" + this.thumbnailUrl + ", category=" + this.category + ", title=" + this.title + ", preview=" + this.preview + ", time=" + this.time + ", viewCount=" + this.viewCount + ", likeCount=" + this.likeCount + ", dislikeCount=" + this.dislikeCount + ", commentCount=" + this.commentCount + ", isNotice=" + this.isNotice + ", hasImage=" + this.hasImage + ", isClose=" + this.isClose + ", author=" + this.author + ')';
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Folds the fields in declaration order as result = result * 31 + fieldHash; the trailing
        // * 31 readies the partial result for time's hash.
        int result = (((((((this.type.hashCode() * 31 + Long.hashCode(this.dbId)) * 31 + this.id.hashCode()) * 31 + this.url.hashCode()) * 31 + this.thumbnailUrl.hashCode()) * 31 + this.category.hashCode()) * 31 + this.title.hashCode()) * 31 + this.preview.hashCode()) * 31;
        String time = this.time;
        // time and viewCount add 0 when null, which matches equals treating two nulls as equal;
        // author is folded last.
        return ((((((((result + (time == null ? 0 : time.hashCode())) * 31 + (this.viewCount != null ? this.viewCount.hashCode() : 0)) * 31 + Integer.hashCode(this.likeCount)) * 31 + Integer.hashCode(this.dislikeCount)) * 31 + Integer.hashCode(this.commentCount)) * 31 + Boolean.hashCode(this.isNotice)) * 31 + Boolean.hashCode(this.hasImage)) * 31 + Boolean.hashCode(this.isClose)) * 31 + this.author.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // This also rejects null, since instanceof is false for it.
        if (!(other instanceof Article)) {
            return false;
        }
        Article article = (Article) other;
        // type is compared by reference with ==, and Intrinsics.areEqual gives null-safe equality
        // for the object fields.
        return this.type == article.type && this.dbId == article.dbId && Intrinsics.areEqual(this.id, article.id) && Intrinsics.areEqual(this.url, article.url) && Intrinsics.areEqual(this.thumbnailUrl, article.thumbnailUrl) && Intrinsics.areEqual(this.category, article.category) && Intrinsics.areEqual(this.title, article.title) && Intrinsics.areEqual(this.preview, article.preview) && Intrinsics.areEqual(this.time, article.time) && Intrinsics.areEqual(this.viewCount, article.viewCount) && this.likeCount == article.likeCount && this.dislikeCount == article.dislikeCount && this.commentCount == article.commentCount && this.isNotice == article.isNotice && this.hasImage == article.hasImage && this.isClose == article.isClose && Intrinsics.areEqual(this.author, article.author);
    }
}
