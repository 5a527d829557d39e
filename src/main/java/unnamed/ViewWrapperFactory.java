/*
 * A one-argument function object that wraps a View in a ViewWrapper. EmojiInputSupport uses
 * INSTANCE as its default view factory.
 */
package unnamed;

import android.view.View;

public final class ViewWrapperFactory extends FunctionReference implements Function1 {
	public static final ViewWrapperFactory INSTANCE = new ViewWrapperFactory();

	public ViewWrapperFactory() {
		super(1, ViewWrapper.class, "<init>", "<init>(Landroid/view/View;)V", 0);
	}

	public final ViewWrapper createView(final View view) {
		return new ViewWrapper(view);
	}

	@Override
	public Object invoke(final Object view) {
		// Casts the argument to View, so passing any other type throws ClassCastException.
		return createView((View) view);
	}
}
