/*
 * Generated-message style class with one integer field tracked by a presence bit. A shared default
 * instance is registered with the inb base class when the class loads, and the base class
 * dispatches through p.
 */
package unnamed;

public final class DataMessage extends inb implements krb {
    private static final DataMessage DEFAULT_INSTANCE;
    private int zzd;
    private int zze;

    static {
        DataMessage defaultInstance = new DataMessage();
        DEFAULT_INSTANCE = defaultInstance;
        inb.j(DataMessage.class, defaultInstance);
    }

    public static nzb newBuilder() {
        return (nzb) DEFAULT_INSTANCE.s();
    }

    public static DataMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Stores value minus one and sets bit 1 of zzd to mark the field present; for example, value 3
     * is stored as 2.
     */
    public static void setValue(DataMessage message, int value) {
        message.zze = value - 1;
        message.zzd |= 1;
    }

    @Override
    public final Object p(int i, Object obj, Object obj2) {
        // The operation code minus one selects the case, so code 1 returns byte 1, 3 the schema
        // built by inb.A, 4 a new instance, 5 a builder and 6 the default instance.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", qzb.a};
                return inb.A(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new DataMessage();
            case 4:
                return new nzb(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
