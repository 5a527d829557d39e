/*
 * Turns the 30-value row array built by ArticleQueries.mapArticleRow into an ArticleItem2, and is
 * the default mapper of selectArticlesByPage. The constructor registers it as a function reference
 * of arity 30 to the ArticleItem2 constructor, described by a JVM signature string. invoke checks
 * the array length, casts each slot by position and passes them to createArticle, which calls the
 * constructor. The shared INSTANCE is the value ArticleQueries passes.
 */
package unnamed;

import kotlin.jvm.functions.FunctionN;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class ArticleRowFactory extends FunctionReferenceImpl implements FunctionN {
   public static final ArticleRowFactory INSTANCE = new ArticleRowFactory();

   public ArticleRowFactory() {
      // The arity of 30 and the parameter order in the descriptor must match createArticle and the
      // column order of the joined SELECT.
      super(
         30,
         ArticleItem2.class,
         "<init>",
         "<init>(JLjava/lang/String;Lcom/torvolio/slrclub/core/model/ArticleType;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ZZZZLjava/lang/String;Ljava/lang/Long;Ljava/lang/String;Ljava/lang/Long;Ljava/lang/Boolean;Ljava/lang/String;Ljava/lang/Long;Ljava/lang/Boolean;Ljava/lang/String;)V",
         0
      );
   }

   /**
    * The parameters follow the SELECT column order: 22 StateArticle columns, then the history and
    * memo values from the LEFT JOINs, which are boxed so they can be null.
    */
   public final ArticleItem2 createArticle(
      long id,
      String articleId,
      ArticleType articleType,
      int domainId,
      String url,
      String title,
      String category,
      String authorId,
      String authorName,
      String authorImageUrl,
      String authorIpAddress,
      String thumbnailUrl,
      String time,
      String viewCount,
      String likeCount,
      String dislikeCount,
      String commentCount,
      boolean isHotComment,
      boolean isNotice,
      boolean hasImage,
      boolean isClose,
      String previewContent,
      Long historyId,
      String historyCommentCount,
      Long localUserMemoId,
      Boolean localUserMemoBlock,
      String localUserMemoContent,
      Long remoteUserMemoId,
      Boolean remoteUserMemoBlock,
      String remoteUserMemoContent
   ) {
      return new ArticleItem2(
         id,
         articleId,
         articleType,
         domainId,
         url,
         title,
         category,
         authorId,
         authorName,
         authorImageUrl,
         authorIpAddress,
         thumbnailUrl,
         time,
         viewCount,
         likeCount,
         dislikeCount,
         commentCount,
         isHotComment,
         isNotice,
         hasImage,
         isClose,
         previewContent,
         historyId,
         historyCommentCount,
         localUserMemoId,
         localUserMemoBlock,
         localUserMemoContent,
         remoteUserMemoId,
         remoteUserMemoBlock,
         remoteUserMemoContent
      );
   }

   @Override
   public final Object invoke(Object... p) {
      // Only an array of exactly 30 values is accepted. Any other length throws
      // IllegalArgumentException.
      if (p.length == 30) {
         // Slots 0 and 3 go through Number so that any boxed numeric type works; slots 17 to 20
         // are unboxed into boolean parameters and throw NullPointerException if null, while slots
         // 22 to 29 stay boxed so nulls pass through; a wrong type in any slot throws
         // ClassCastException.
         return this.createArticle(
            ((Number)p[0]).longValue(),
            (String)p[1],
            (ArticleType)p[2],
            ((Number)p[3]).intValue(),
            (String)p[4],
            (String)p[5],
            (String)p[6],
            (String)p[7],
            (String)p[8],
            (String)p[9],
            (String)p[10],
            (String)p[11],
            (String)p[12],
            (String)p[13],
            (String)p[14],
            (String)p[15],
            (String)p[16],
            (Boolean)p[17],
            (Boolean)p[18],
            (Boolean)p[19],
            (Boolean)p[20],
            (String)p[21],
            (Long)p[22],
            (String)p[23],
            (Long)p[24],
            (Boolean)p[25],
            (String)p[26],
            (Long)p[27],
            (Boolean)p[28],
            (String)p[29]
         );
      }
      throw new IllegalArgumentException("Expected 30 arguments");
   }
}
