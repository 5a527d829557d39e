/*
 * Static helpers for emoji input. They let EmojiCompat adjust an EditorInfo, create the default
 * emoji handler, and expose a view factory that callers can replace.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;
import androidx.emoji2.text.EmojiCompat;

public abstract class EmojiInputSupport{
	/**
	 * Public and mutable, so callers can swap in another factory. getViewFactory returns whatever
	 * is assigned at the time of the call.
	 */
	public static Function1 viewFactory = ViewWrapperFactory.INSTANCE;

	public static final void init(final EditorInfo info){
		// This is a no-op until EmojiCompat has been configured, so calling it early leaves the
		// EditorInfo untouched.
		configureEmojiInfo(info);
	};

	public static final EmojiHandler createEmojiHandler(){
		return new DefaultEmojiHandler();
	};

	public static final Function1 getViewFactory(){
		return viewFactory;
	};

	// Lets EmojiCompat update the editor info only once it has been configured.
	public static final void configureEmojiInfo(final EditorInfo info){
		if(!EmojiCompat.isConfigured()) return;
		EmojiCompat.get().updateEditorInfo(info);
	};
}
