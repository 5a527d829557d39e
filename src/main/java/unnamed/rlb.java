/*
 * Holds a record with an int, a bit field, two booleans, a list of smb elements and a list of wlb
 * elements. A single shared default instance is made in the static block and registered through
 * v5c.s. Readers get each list, its size, or one element by index. The two setters replace an
 * element at an index after checking the list with d(). B answers numbered requests for the
 * default instance, a new instance, an olb, a field table or a fixed byte.
 */
package unnamed;

import java.util.List;

public final class rlb extends v5c implements m8c {
    private static final rlb zzi;
    private int zzb;
    private int zzd;
    private boolean zzg;
    private boolean zzh;
    private k6c zze;
    private k6c zzf;

    public rlb() {
        this.zze = v5c.y();
        this.zzf = v5c.y();
    }

    static {
        rlb defaultInstance = new rlb();
        zzi = defaultInstance;
        v5c.s(rlb.class, defaultInstance);
    }

    public static rlb N() {
        return zzi;
    }

    @Override
    public final Object B(int i, Object obj, Object obj2) {
        // Case numbers are i - 1, so i = 1 returns the byte 1 and i = 4 returns a new rlb. An i of
        // 2, 7 or more, or 0 or less reaches default, where throw null raises
        // NullPointerException.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", smb.class, "", wlb.class, "", ""};
                return v5c.t(zzi, "", objects);
            case 3:
                return new rlb();
            case 4:
                return new olb(null);
            case 5:
                return zzi;
            default:
                throw null;
        }
    }

    public final boolean C() {
        return (this.zzb & 1) != 0;
    }

    public final int D() {
        return this.zzd;
    }

    public final List E() {
        return this.zze;
    }

    public final int F() {
        return this.zze.size();
    }

    public final smb G(int i) {
        return (smb) this.zze.get(i);
    }

    public final List H() {
        return this.zzf;
    }

    public final int I() {
        return this.zzf.size();
    }

    public final wlb J(int i) {
        return (wlb) this.zzf.get(i);
    }

    public final void K(int i, smb value) {
        value.getClass();
        k6c protobufList = this.zze;
        // A list whose d() returns false is replaced by the list v5c.z returns, and set then
        // writes to that list instead of the original.
        if (!protobufList.d()) {
            this.zze = v5c.z(protobufList);
        }
        this.zze.set(i, value);
    }

    public final void M(int i, wlb value) {
        value.getClass();
        k6c protobufList = this.zzf;
        if (!protobufList.d()) {
            this.zzf = v5c.z(protobufList);
        }
        this.zzf.set(i, value);
    }
}
