/*
 * A shared zero-argument Kotlin function object whose invoke returns Boolean.FALSE every time;
 * INSTANCE is the one reused copy.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AlwaysFalseProvider extends Lambda<Boolean> implements Function0<Boolean> {
  public static final AlwaysFalseProvider INSTANCE = new AlwaysFalseProvider();

  public AlwaysFalseProvider() {
    super(0);
  }

  @Override
  public final Boolean invoke() {
    return Boolean.FALSE;
  }
}
