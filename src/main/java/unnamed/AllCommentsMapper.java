/*
 * Turns one row of 26 column values into a GetAllComments, casting each value by its position. It
 * is a single stateless instance that is called with the values in SELECT order.
 */
package unnamed;

import kotlin.jvm.functions.FunctionN;

/**
 * Default mapper of StateDetail.sq:getAllComments: builds a GetAllComments from the 26 column
 * values in SELECT order.
 */
public final class AllCommentsMapper implements FunctionN {
    public static final AllCommentsMapper INSTANCE = new AllCommentsMapper();

    @Override
    public int getArity() {
        // This count must match the 26 casts in invoke, positions 0 to 25.
        return 26;
    }

    @Override
    public Object invoke(Object... p) {
        // Each cast must match the column's type, so a reordered column throws ClassCastException.
        // Position 21 is the only Long; null values pass through the casts.
        return new GetAllComments(
            (Integer) p[0],
            (Integer) p[1],
            (String) p[2],
            (String) p[3],
            (String) p[4],
            (String) p[5],
            (String) p[6],
            (String) p[7],
            (Integer) p[8],
            (Boolean) p[9],
            (Integer) p[10],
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
            (Long) p[21],
            (Boolean) p[22],
            (String) p[23],
            (Boolean) p[24],
            (String) p[25]
        );
    }
}
