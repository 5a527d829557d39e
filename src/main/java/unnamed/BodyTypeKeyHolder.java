package unnamed;

public abstract class BodyTypeKeyHolder {

    public static final AttributeKey bodyTypeKey;

    static {
        KClass kClass = Reflection.getOrCreateKotlinClass(BodyType.class);
        KType kType = null;
        // If resolving the type throws, the key is still built with a null type, so class
        // initialisation never fails.
        try {
            kType = Reflection.typeOf(BodyType.class);
        } catch (Throwable th) {
            // the type stays null when it cannot be resolved
        }
        bodyTypeKey = new AttributeKey("BodyTypeAttributeKey", new BodyType(kClass, kType));
    }

    public static final AttributeKey getBodyTypeKey() {
        return bodyTypeKey;
    }
}
