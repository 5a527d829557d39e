/*
 * A four-argument function object that turns a header row's id, name, collapsed flag and priority
 * into a FavoriteHeader. getRecentHeader uses INSTANCE as its default mapper.
 */
package unnamed;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class HeaderFactory extends FunctionReferenceImpl implements Function4 {
	public static final HeaderFactory INSTANCE = new HeaderFactory();

	public HeaderFactory() {
		// The arguments describe a reference to the FavoriteHeader constructor that takes a long,
		// a String, a boolean and a double.
		super(4, FavoriteHeader.class, "<init>", "<init>(JLjava/lang/String;ZD)V", 0);
	}

	public final FavoriteHeader createHeader(final long id, final String name, final boolean isCollapsed, final double priority) {
		return new FavoriteHeader(id, name, isCollapsed, priority);
	}

	@Override
	public Object invoke(final Object id, final Object name, final Object isCollapsed, final Object priority) {
		// id and priority are unboxed through Number, so any numeric box works. A null isCollapsed
		// would throw when it is unboxed.
		return createHeader(((Number) id).longValue(), (String) name, (Boolean) isCollapsed, ((Number) priority).doubleValue());
	}
}
