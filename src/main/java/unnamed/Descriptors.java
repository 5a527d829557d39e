/*
 * Builds JVM method descriptors from reflection and uses them to find a declared method.
 * appendDescriptor writes the descriptor for one type. methodDescriptor joins the method name, the
 * parameter descriptors and the return descriptor into one string. findMethod compares that string
 * with a requested descriptor for each declared method of the member's class.
 */
package unnamed;

import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Method;

public abstract class Descriptors {
    /**
     * Writes one '[' per array dimension, then a one-letter code for a primitive or void. Any
     * other class gets "L", its name with dots turned into slashes, and ";". For example int[][]
     * gives "[[I" and String gives "Ljava/lang/String;".
     */
    public static final void appendDescriptor(Appendable appendable, Class type) {
        try {
            while (type.isArray()) {
                appendable.append("[");
                type = type.getComponentType();
                // Null check on the component type; it throws NullPointerException instead of
                // passing null on.
                type.getClass();
            }

            if (Intrinsics.areEqual(type, void.class)) {
                appendable.append("V");
            } else if (Intrinsics.areEqual(type, int.class)) {
                appendable.append("I");
            } else if (Intrinsics.areEqual(type, long.class)) {
                appendable.append("J");
            } else if (Intrinsics.areEqual(type, short.class)) {
                appendable.append("S");
            } else if (Intrinsics.areEqual(type, byte.class)) {
                appendable.append("B");
            } else if (Intrinsics.areEqual(type, boolean.class)) {
                appendable.append("Z");
            } else if (Intrinsics.areEqual(type, char.class)) {
                appendable.append("C");
            } else if (Intrinsics.areEqual(type, float.class)) {
                appendable.append("F");
            } else if (Intrinsics.areEqual(type, double.class)) {
                appendable.append("D");
            } else {
                appendable.append("L");
                appendable.append(StringsKt.replace(type.getName(), '.', '/', false, 4, null));
                appendable.append(";");
            }
        } catch (Throwable thrown) {
            // Appendable.append declares IOException; the throwable is rethrown unchanged, not
            // wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * The result starts with the method name, unlike a bare descriptor; for example int
     * size(String[] a) yields "size([Ljava/lang/String;)I".
     */
    public static final String methodDescriptor(Method method) {
        StringBuilder builder = new StringBuilder();
        builder.append(method.getName());
        builder.append("(");
        Class[] parameterTypes = method.getParameterTypes();
        parameterTypes.getClass();

        for (Class parameterType : parameterTypes) {
            parameterType.getClass();
            appendDescriptor(builder, parameterType);
        }

        builder.append(")");
        Class returnType = method.getReturnType();
        returnType.getClass();
        appendDescriptor(builder, returnType);
        return builder.toString();
    }

    /**
     * Returns null when member is not a ReflectMember. It also returns null when no declared
     * method matches both the name before '(' and the full descriptor. Only declared methods of
     * that class are searched, so inherited ones are not found.
     */
    public static final GenericDeclaration findMethod(MemberRef member, String descriptor) {
        descriptor.getClass();
        if (!(member instanceof ReflectMember)) {
            return null;
        } else {
            String name = StringSubstrings.substringBefore(descriptor, '(', null, 2, null);
            // A name part of "<init>" denotes a constructor, which this lookup rejects with
            // UnsupportedOperationException.
            if (Intrinsics.areEqual(name, "<init>")) {
                throw new UnsupportedOperationException("Generic Java constructors are not supported: " + member + "/" + descriptor);
            } else {
                Method[] methods = ((ReflectMember) member).getJavaClass().getDeclaredMethods();
                methods.getClass();

                for (Method method : methods) {
                    if (Intrinsics.areEqual(method.getName(), name) && Intrinsics.areEqual(methodDescriptor(method), descriptor)) {
                        return method;
                    }
                }

                return null;
            }
        }
    }

    // Rethrows checked exceptions from Appendable without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
