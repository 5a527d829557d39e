/*
 * Both methods build a SerialFlow from a deserialization strategy and scope; toSerialFlow simply
 * delegates to newSerialFlow.
 */
package unnamed;

import kotlinx.serialization.DeserializationStrategy;

public abstract class SerialFlows {

    public static final SerialFlow toSerialFlow(DeserializationStrategy deserializationStrategy, SerialScope scope) {
        return newSerialFlow(deserializationStrategy, scope);
    }

    public static final SerialFlow newSerialFlow(DeserializationStrategy deserializer, SerialScope scope) {
        return new SerialFlow(deserializer, scope);
    }
}
