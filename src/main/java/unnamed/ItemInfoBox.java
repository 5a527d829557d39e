/*
 * Parses an INFE item info entry from its raw bytes inside the constructor. One reader is used for
 * all of it, so each read starts where the previous one ended. The version comes first and only 2
 * is accepted. Then come three flag bytes, the item id, the protection index, the item type and
 * the name, in that fixed order. toString appends these values to the output of d().
 */
package unnamed;

public final class ItemInfoBox extends qv0 {
    public final byte[] flags;
    public final int version;
    public final int itemId;
    public final int itemProtectionIndex;
    public final int itemType;
    public final String itemName;

    public ItemInfoBox(long offset, long length, Long parent, byte[] data) {
        super(ew0.d.k(), offset, length, parent, data);
        d01 reader = new d01(data);

        this.version = a11.f(reader);
        // Any version other than 2 ends construction before the other fields are read, because the
        // field order that follows applies only to version 2.
        if (this.version != 2) {
            xo7.a("Unsupported INFE version: ", this.version);
            throw null;
        }

        this.flags = a11.g(reader, "flags", 3);
        this.itemId = a11.a(reader, "itemId", wi0.a.a());
        this.itemProtectionIndex = a11.a(reader, "itemProtectionIndex", wi0.a.a());
        this.itemType = a11.b(reader, "itemType", wi0.a.a());
        this.itemName = a11.h(reader, "itemName");
    }

    public final int getItemId() {
        return itemId;
    }

    public final int getItemType() {
        return itemType;
    }

    @Override // unnamed.qv0
    public String toString() {
        return d()
                + " version=" + version
                + " flags=" + f01.l(flags)
                + " itemId=" + itemId
                + " itemProtectionIndex=" + itemProtectionIndex
                + " itemType=" + zy3.a(itemType)
                + " itemName=" + itemName;
    }
}
