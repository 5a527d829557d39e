/*
 * Builds a DataMessage from its default instance, and setCount writes the count into the message
 * and returns the builder for chaining.
 */
package unnamed;

public final class ChainedBuilder extends MessageBuilderBase implements ReadableMessage {
    public ChainedBuilder(BuilderAccess access) {
        super(DataMessage.getDefaultInstance());
    }

    public final ChainedBuilder setCount(int count) {
        copyOnWrite();
        DataMessage.setValue((DataMessage) super.instance, count);
        return this;
    }
}
