package unnamed;

/**
 * Builds a NextArticle from url and title. It is used as the default mapper for the next-article
 * query.
 */
public final class NextArticleMapper extends x24 implements j24 {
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
