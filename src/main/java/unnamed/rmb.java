/*
 * Shared q7b instance whose d() reads snb.a and then returns kec.e().
 */
package unnamed;

import java.util.List;

public final class rmb implements q7b {
    public static final rmb a = new rmb();

    @Override
    public final Object d() {
        List list = snb.a;
        return kec.e();
    }
}
