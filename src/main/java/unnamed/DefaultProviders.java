/*
 * Builds one static composition local through CompositionLocalFactory, with createDefault
 * supplying DefaultValues.INSTANCE as its default.
 */
package unnamed;

public abstract class DefaultProviders {
  public static final DefaultValueBase defaultProvider;

  static {
    defaultProvider = CompositionLocalFactory.staticCompositionLocalOf(DefaultProviders::createDefault);
  }

  public static DefaultValue createDefault() {
    return DefaultValues.INSTANCE;
  }

  public static final DefaultValueBase getDefaultProvider() {
    return defaultProvider;
  }
}
