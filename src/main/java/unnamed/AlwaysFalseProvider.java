package unnamed;

import kotlin.jvm.functions.Function0;

public final class AlwaysFalseProvider extends y65 implements Function0<Boolean> {
  /**
   * Stateless shared instance whose invoke always returns false.
   */
  public static final AlwaysFalseProvider INSTANCE = new AlwaysFalseProvider();

  public AlwaysFalseProvider() {
    super(0);
  }

  @Override
  public final Boolean invoke() {
    return Boolean.FALSE;
  }
}
