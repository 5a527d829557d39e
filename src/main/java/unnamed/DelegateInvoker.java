/*
 * Function2 that keeps only content, ignoring owner, and forwards it with the composer and changed
 * value to ComposableHelper.invoke.
 */
package unnamed;

public final class DelegateInvoker implements Function2 {
  public DelegateInvoker(DelegateOwner owner, Object content) {
    this.content = content;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
      return ComposableHelper.invoke(null, content, (Composer) composer, (Integer) changed);
  }


    public final Object content;
}
