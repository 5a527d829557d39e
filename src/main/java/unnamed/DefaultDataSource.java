package unnamed;

import com.torvolio.slrclub.core.model.Comment;
import com.torvolio.slrclub.core.model.Content;
import com.torvolio.slrclub.core.model.ListActionParam;
import com.torvolio.slrclub.core.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base data source in which each optional operation returns a failure, empty or placeholder
 * result. requestLogin is the exception: it throws. Subclasses must implement fetchBatch,
 * fetchDetail, fetchSummary and getSourceName. Each static default method takes the instance as
 * its first argument, so an override can still delegate to the default. None of them uses its
 * Continuation; each returns its value directly.
 */
public abstract class DefaultDataSource {
    public static Object defaultLoadTitle(DefaultDataSource defaultDataSource, String str, Continuation continuation) {
        // Unsupported result carrying "Not implemented" and an empty value.
        return new UnsupportedResult("Not implemented", null, null, null, EmptyValues.empty(), 14, null);
    }

    public static Object defaultSaveContent(DefaultDataSource defaultDataSource, Content content, Continuation continuation) {
        // Reports failure through BooleanResult(false).
        return new BooleanResult(false, null, 3, null);
    }

    public static Object defaultFetchPage(DefaultDataSource defaultDataSource, String str, AttachedFile attachedFile, Map map, List list, Continuation continuation) {
        // Placeholder file with empty strings; callers get a ContentResult, not null.
        return new ContentResult(new AttachedFile("", "", "", null, 8, null), null, null, EmptyValues.empty(), null, 22, null);
    }

    public static Object defaultUploadContent(DefaultDataSource defaultDataSource, Content content, AttachedFile attachedFile, Map map, Continuation continuation) {
        return new ContentResult(new AttachedFile("", "", "", null, 8, null), null, null, EmptyValues.empty(), null, 22, null);
    }

    public static Object defaultPostComment(DefaultDataSource defaultDataSource, Content content, Comment comment, String str, Map map, Continuation continuation) {
        return new ApiResult(false, "Not implemented");
    }

    public static Object defaultFetchFeed(DefaultDataSource defaultDataSource, ArticleActionParam articleActionParam, Continuation continuation) {
        return new ApiResult(false, "Not implemented");
    }

    public static Object defaultDeleteItem(DefaultDataSource defaultDataSource, DeleteRequest deleteRequest, Continuation continuation) {
        return new ApiResult(false, "Not implemented");
    }

    public static Object defaultRunListAction(DefaultDataSource defaultDataSource, ListActionParam listActionParam, Continuation continuation) {
        // Returns an error action rather than an ApiResult.
        return new ActionResult.ErrorAction("Not implemented");
    }

    public static Object defaultUpdateMemo(DefaultDataSource defaultDataSource, String str, User user, MenuItem2 menuItem2, Continuation continuation) {
        // Returns a SearchFailure, not an ApiResult, so callers must handle that type.
        return new SearchResults.SearchFailure("Not implemented");
    }

    public static Object defaultSubmitReport(DefaultDataSource defaultDataSource, String str, String str2, String str3, Map map, List list, Continuation continuation) {
        return new ApiResult(false, "Not implemented");
    }

    public static Object defaultReportContent(DefaultDataSource defaultDataSource, Content content, String str, Map map, Continuation continuation) {
        return new ApiResult(false, "Not implemented");
    }

    public static Object defaultBlockUser(DefaultDataSource defaultDataSource, User user, String str, boolean z, Map map, Continuation continuation) {
        return new ApiResult(false, "Not implemented");
    }

    public static Object defaultSearchItems(DefaultDataSource defaultDataSource, String str, Map map, FileSource fileSource, LoadCallback loadCallback, List list, Continuation continuation) {
        return new ContentResult(new AttachedFile("", "", "", null, 8, null), null, null, EmptyValues.empty(), null, 22, null);
    }

    public static Object defaultFetchList(DefaultDataSource defaultDataSource, ArticleRequest2 articleRequest2, Continuation continuation) {
        return new ApiResult(false, "Not implemented");
    }

    public static Object defaultLoadContentPage(DefaultDataSource defaultDataSource, Content content, Map map, FileSource fileSource, LoadCallback loadCallback, Continuation continuation) {
        return new ContentResult(new AttachedFile("", "", "", null, 8, null), null, null, EmptyValues.empty(), null, 22, null);
    }

    public static Object defaultFetchMore(DefaultDataSource defaultDataSource, ArticleRequest2 articleRequest2, Continuation continuation) {
        // Empty list, as returned by defaultFetchComments and defaultClearCache.
        return EmptyListKt.emptyList();
    }

    public static Object defaultFetchComments(DefaultDataSource defaultDataSource, ArticleRequest2 articleRequest2, Comment comment, Continuation continuation) {
        return EmptyListKt.emptyList();
    }

    public static Object defaultFetchSuggestions(DefaultDataSource defaultDataSource, String str, Continuation continuation) {
        // Always offers two actions, open_in_browser and clear_session, each carrying str as its
        // parameter.
        ListActionParam[] listActionParamArr = {new ListActionParam("로그인", "open_in_browser", str, null, 8, null), new ListActionParam("로그아웃", "clear_session", str, null, 8, null)};
        return EmptyListKt.listOf(listActionParamArr);
    }

    public static Object defaultClearCache(DefaultDataSource defaultDataSource, Continuation continuation) {
        return EmptyListKt.emptyList();
    }

    public static Object defaultFetchUserProfile(DefaultDataSource defaultDataSource, User user, Continuation continuation) {
        ArrayList arrayList = new ArrayList();
        // The memo item needs getMaxCount() >= 0 and a non-empty user id. The base getMaxCount()
        // returns -1, so the item appears only when a subclass overrides it. Example: 0 with id
        // "42" gives one item.
        if (defaultDataSource.getMaxCount() > -1 && user.getId().length() > 0) {
            arrayList.add(new MenuItem2("회원 메모", "user_memo", "result_type_none"));
        }
        return arrayList;
    }

    public static Object defaultCheckSession(DefaultDataSource defaultDataSource, Continuation continuation) {
        // Reports no active session.
        return BoxingKt.boxBoolean(false);
    }

    public static Object defaultRequestLogin(DefaultDataSource defaultDataSource, String str, String str2, Continuation continuation) {
        // Unlike the other defaults, this throws IllegalStateException instead of returning a
        // failure result.
        throw new IllegalStateException("Not implemented");
    }

    public static Object defaultLogout(DefaultDataSource defaultDataSource, Continuation continuation) {
        return Unit.INSTANCE;
    }

    public static Object defaultEditComment(DefaultDataSource defaultDataSource, Content content, Comment comment, String str, Map map, Continuation continuation) {
        return new ApiResult(false, "Not implemented");
    }

    public Object loadTitle(String str, Continuation continuation) {
        return defaultLoadTitle(this, str, continuation);
    }

    public Object saveContent(Content content, Continuation continuation) {
        return defaultSaveContent(this, content, continuation);
    }

    public Object fetchPage(String str, AttachedFile attachedFile, Map map, List list, Continuation continuation) {
        return defaultFetchPage(this, str, attachedFile, map, list, continuation);
    }

    public Object uploadContent(Content content, AttachedFile attachedFile, Map map, Continuation continuation) {
        return defaultUploadContent(this, content, attachedFile, map, continuation);
    }

    public Object postComment(Content content, Comment comment, String str, Map map, Continuation continuation) {
        return defaultPostComment(this, content, comment, str, map, continuation);
    }

    public Object fetchFeed(ArticleActionParam articleActionParam, Continuation continuation) {
        return defaultFetchFeed(this, articleActionParam, continuation);
    }

    public Object deleteItem(DeleteRequest deleteRequest, Continuation continuation) {
        return defaultDeleteItem(this, deleteRequest, continuation);
    }

    public Object runListAction(ListActionParam listActionParam, Continuation continuation) {
        return defaultRunListAction(this, listActionParam, continuation);
    }

    public Object updateMemo(String str, User user, MenuItem2 menuItem2, Continuation continuation) {
        return defaultUpdateMemo(this, str, user, menuItem2, continuation);
    }

    public Object submitReport(String str, String str2, String str3, Map map, List list, Continuation continuation) {
        return defaultSubmitReport(this, str, str2, str3, map, list, continuation);
    }

    public Object reportContent(Content content, String str, Map map, Continuation continuation) {
        return defaultReportContent(this, content, str, map, continuation);
    }

    public Object blockUser(User user, String str, boolean z, Map map, Continuation continuation) {
        return defaultBlockUser(this, user, str, z, map, continuation);
    }

    public Object searchItems(String str, Map map, FileSource fileSource, LoadCallback loadCallback, List list, Continuation continuation) {
        return defaultSearchItems(this, str, map, fileSource, loadCallback, list, continuation);
    }

    public Object fetchList(ArticleRequest2 articleRequest2, Continuation continuation) {
        return defaultFetchList(this, articleRequest2, continuation);
    }

    public Object loadContentPage(Content content, Map map, FileSource fileSource, LoadCallback loadCallback, Continuation continuation) {
        return defaultLoadContentPage(this, content, map, fileSource, loadCallback, continuation);
    }

    /**
     * -1 hides the user memo item in defaultFetchUserProfile.
     */
    public int getMaxCount() {
        return -1;
    }

    public Object fetchMore(ArticleRequest2 articleRequest2, Continuation continuation) {
        return defaultFetchMore(this, articleRequest2, continuation);
    }

    public Object fetchComments(ArticleRequest2 articleRequest2, Comment comment, Continuation continuation) {
        return defaultFetchComments(this, articleRequest2, comment, continuation);
    }

    public Object fetchSuggestions(String str, Continuation continuation) {
        return defaultFetchSuggestions(this, str, continuation);
    }

    public Object clearCache(Continuation continuation) {
        return defaultClearCache(this, continuation);
    }

    /**
     * Rejects a null str or str2, ignores i, and returns str unchanged.
     */
    public String normalizeKey(String str, int i, String str2) {
        str.getClass();
        str2.getClass();
        return str;
    }

    public Object fetchUserProfile(User user, Continuation continuation) {
        return defaultFetchUserProfile(this, user, continuation);
    }

    public Object checkSession(Continuation continuation) {
        return defaultCheckSession(this, continuation);
    }

    public Object requestLogin(String str, String str2, Continuation continuation) {
        return defaultRequestLogin(this, str, str2, continuation);
    }

    public Object logout(Continuation continuation) {
        return defaultLogout(this, continuation);
    }

    public Object editComment(Content content, Comment comment, String str, Map map, Continuation continuation) {
        return defaultEditComment(this, content, comment, str, map, continuation);
    }

    public abstract Object fetchBatch(ArticleRequest2 articleRequest2, int i, Continuation continuation);

    public abstract Object fetchDetail(String str, Continuation continuation);

    public abstract Object fetchSummary(String str, Continuation continuation);

    public abstract String getSourceName();
}
