/*
 * Holds one page of comment data as an immutable value: the comment list, a count, the page
 * number, three flags and a list of remote user memos. One constructor assigns every field as
 * given. A second constructor picks defaults through a bit mask and then delegates to the first.
 * Equality, hashing and the text form all cover the same seven fields, so a field added to one of
 * them has to be added to all three.
 */
package com.torvolio.slrclub.core.model;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CommentResult {
    @NotNull
    public final List<Comment> comments;
    public final int commentCount;
    public final int page;
    public final boolean canSubmitComment;
    public final boolean canReloadComment;
    public final boolean nextPage;
    @NotNull
    public final List<UserMemo.Remote> remoteUserMemos;

    /**
     * Both lists are stored as the references passed in, with no copy, so a caller that later
     * changes its list also changes this result.
     */
    public CommentResult(
            @NotNull final List<Comment> comments, final int commentCount,
            final int page, final boolean canSubmitComment,
            final boolean canReloadComment, final boolean nextPage,
            @NotNull final List<UserMemo.Remote> remoteUserMemos
    ) {
        super();
        this.comments = comments;
        this.commentCount = commentCount;
        this.page = page;
        this.canSubmitComment = canSubmitComment;
        this.canReloadComment = canReloadComment;
        this.nextPage = nextPage;
        this.remoteUserMemos = remoteUserMemos;
    }

    // Default-argument constructor: each set bit in mask replaces the matching argument with its default.
    public CommentResult(
            List<Comment> comments, int commentCount, int page, boolean canSubmitComment, boolean canReloadComment,
            boolean nextPage, List<UserMemo.Remote> remoteUserMemos,
            int mask, DefaultConstructorMarker marker
    ) {
        // Example: mask 4|32 = 36 gives page 1 and nextPage false, and every other argument is
        // used as given. The defaults are empty lists, count 0, page 1 and canReloadComment true.
        // canSubmitComment has no default, so bit 8 has no effect.
        this(
                (mask & 1) != 0 ? CollectionsKt.emptyList() : comments, (mask & 2) != 0 ? 0 : commentCount, (mask & 4) != 0 ? 1 : page,
                canSubmitComment, (mask & 16) != 0 ? true : canReloadComment, (mask & 32) != 0 ? false : nextPage,
                (mask & 64) != 0 ? CollectionsKt.emptyList() : remoteUserMemos
        );
    }

    public final boolean getCanReloadComment() {
        return this.canReloadComment;
    }

    public final boolean getCanSubmitComment() {
        return this.canSubmitComment;
    }

    public final int getCommentCount() {
        return this.commentCount;
    }

    @NotNull
    public final List<Comment> getComments() {
        return this.comments;
    }

    public final boolean getNextPage() {
        return this.nextPage;
    }

    public final int getPage() {
        return this.page;
    }

    @Override
    public boolean equals(@Nullable final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CommentResult)) {
            return false;
        } else {
            final CommentResult that = (CommentResult) other;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so the
            // comment lists must hold equal elements in the same order.
            if (!Intrinsics.areEqual(this.comments, that.comments)) {
                return false;
            } else if (this.commentCount != that.commentCount) {
                return false;
            } else if (this.page != that.page) {
                return false;
            } else if (this.canSubmitComment != that.canSubmitComment) {
                return false;
            } else if (this.canReloadComment != that.canReloadComment) {
                return false;
            } else if (this.nextPage != that.nextPage) {
                return false;
            } else {
                return Intrinsics.areEqual(this.remoteUserMemos, that.remoteUserMemos);
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, wrapping on int overflow.
        // Boolean.hashCode gives 1231 for true and 1237 for false. nextPage is multiplied by 31
        // once more before remoteUserMemos is added, so flipping only nextPage moves the hash by
        // 6*31 = 186.
        return (((((this.comments.hashCode() * 31 + Integer.hashCode(this.commentCount)) * 31
                + Integer.hashCode(this.page)) * 31 + Boolean.hashCode(this.canSubmitComment)) * 31
                + Boolean.hashCode(this.canReloadComment)) * 31 + Boolean.hashCode(this.nextPage)) * 31
                + this.remoteUserMemos.hashCode();
    }

    @Override
    public String toString() {
        return "CommentResult(comments=" + this.comments + ", commentCount=" + this.commentCount + ", page="
                + this.page + ", canSubmitComment=" + this.canSubmitComment + ", canReloadComment="
                + this.canReloadComment + ", nextPage=" + this.nextPage + ", remoteUserMemos="
                + this.remoteUserMemos + ")";
    }
}
