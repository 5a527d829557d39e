/*
 * Builds a GetDetailArticle from one getDetailArticle result row. Each value of the vararg array
 * is cast to the type of the matching constructor parameter.
 */
package unnamed;

import kotlin.jvm.functions.FunctionN;

/**
 * Default mapper of StateDetail.sq:getDetailArticle: builds a GetDetailArticle from the 31 column
 * values in SELECT order.
 */
public final class DetailArticleMapper implements FunctionN {
    public static final DetailArticleMapper INSTANCE = new DetailArticleMapper();

    @Override
    public int getArity() {
        // Tells callers of this FunctionN how many values invoke expects, so it must stay equal to
        // the query's column count.
        return 31;
    }

    @Override
    public Object invoke(Object... p) {
        // The casts follow GetDetailArticle's parameter order. A reordered query or data class
        // throws ClassCastException here, and a null reaching an Integer, Boolean or Long slot for
        // a non-null field throws when the value is unboxed.
        return new GetDetailArticle(
            (Integer) p[0],
            (String) p[1],
            (String) p[2],
            (String) p[3],
            (String) p[4],
            (String) p[5],
            (String) p[6],
            (String) p[7],
            (String) p[8],
            (Integer) p[9],
            (String) p[10],
            (String) p[11],
            (String) p[12],
            (String) p[13],
            (String) p[14],
            (Boolean) p[15],
            (Boolean) p[16],
            (Boolean) p[17],
            (Boolean) p[18],
            (Boolean) p[19],
            (String) p[20],
            (Integer) p[21],
            (Boolean) p[22],
            (Boolean) p[23],
            (Boolean) p[24],
            (Integer) p[25],
            (Long) p[26],
            (Boolean) p[27],
            (String) p[28],
            (Boolean) p[29],
            (String) p[30]
        );
    }
}
