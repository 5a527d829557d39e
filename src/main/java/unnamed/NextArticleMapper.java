/*
 * Default mapper for ArticleQueries.getNextArticle: invoke casts the url and title arguments to
 * String and builds a NextArticle, and the shared INSTANCE is what getNextArticle passes.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class NextArticleMapper extends FunctionReferenceImpl implements Function2 {
   public static final NextArticleMapper INSTANCE = new NextArticleMapper();

   public NextArticleMapper() {
      super(2, NextArticle.class, "<init>", "<init>(Ljava/lang/String;Ljava/lang/String;)V", 0);
   }

   public final NextArticle createNextArticle(String url, String title) {
      return new NextArticle(url, title);
   }

   @Override
   public Object invoke(Object url, Object title) {
      return this.createNextArticle((String)url, (String)title);
   }
}
