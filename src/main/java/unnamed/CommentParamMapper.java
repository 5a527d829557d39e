package unnamed;

import kotlin.jvm.functions.Function6;

/**
 * Default mapper of StateDetail.sq:getCommentParam: builds a GetCommentParam from the 6 column
 * values in SELECT order.
 */
public final class CommentParamMapper implements Function6 {
    public static final CommentParamMapper INSTANCE = new CommentParamMapper();

    @Override
    public Object invoke(Object pageIndex, Object commentCount, Object hasMoreComments, Object canSubmitComments, Object canReloadComments, Object currentCommentPage) {
        return new GetCommentParam((Integer) pageIndex, (Integer) commentCount, (Boolean) hasMoreComments, (Boolean) canSubmitComments, (Boolean) canReloadComments, (Integer) currentCommentPage);
    }
}
