/*
 * Builder over ListBuilderImpl's default instance; addAllItems calls copyOnWrite before adding
 * values and returns this for chaining.
 */
package unnamed;

public final class ListBuilder extends AbstractMessageBuilder implements MessageBuilder {

    public ListBuilder(byte[] bytes) {
        super(ListBuilderImpl.getDefaultInstance());
    }

    public final ListBuilder addAllItems(Iterable values) {
        copyOnWrite();
        ((ListBuilderImpl) instance).addAll(values);
        return this;
    }
}
