/*
 * Builder for a message holding one string: setString makes the instance mutable before writing
 * and returns this for chaining.
 */
package unnamed;

public final class ProtoStringBuilder extends AbstractMessageBuilder implements MessageLiteBuilder {
  public ProtoStringBuilder(byte[] bytes) {
    super(MessageBuilderImpl.create());
  }

  public final ProtoStringBuilder setString(String value) {
    ensureMutable();
    ((MessageBuilderImpl) instance).setValue(value);
    return this;
  }
}
