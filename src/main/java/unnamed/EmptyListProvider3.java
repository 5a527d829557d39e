package unnamed;

import java.util.List;

public final class EmptyListProvider3 implements ResultProvider {
  public static final EmptyListProvider3 INSTANCE;

  @Override
  public final Object createValue() {
    // Reading the field makes sure ListHolder is initialized.
    List list = ListHolder.LIST;
    // The value returned is EmptyLists.emptyList(), not ListHolder.LIST.
    return EmptyLists.emptyList();
  }

  static {
    INSTANCE = new EmptyListProvider3();
  }
}
