package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Default mapper for ArticleQueries.getPreviousArticle: invoke casts its two arguments, url and
 * title, to String and builds a PreviousArticle, and the shared INSTANCE is what
 * getPreviousArticle passes to its query.
 */
public final class PreviousArticleMapper extends FunctionReferenceImpl implements Function2 {
   public static final PreviousArticleMapper INSTANCE = new PreviousArticleMapper();

   public PreviousArticleMapper() {
      super(2, PreviousArticle.class, "<init>", "<init>(Ljava/lang/String;Ljava/lang/String;)V", 0);
   }

   public final PreviousArticle createPreviousArticle(String url, String title) {
      return new PreviousArticle(url, title);
   }

   @Override
   public Object invoke(Object url, Object title) {
      return this.createPreviousArticle((String)url, (String)title);
   }
}
