/*
 * Parses a box payload made of a version, three flag bytes, an entry count and nested child boxes.
 * It then indexes the children by their e() key in the order they were read.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ParsedEntryBox extends qv0 {
    public final byte[] flags;
    public final int entryCount;
    public final List entries;
    public final Map entryMap;
    public final int version;

    public ParsedEntryBox(long offset, long size, Long largeSize, byte[] payload) {
        super(ew0.d.i(), offset, size, largeSize, payload);
        payload.getClass();
        d01 reader = new d01(payload);
        this.version = a11.f(reader);
        this.flags = a11.g(reader, "flags", 3);
        // Version 0 reads the count with a11.a and any other version with a11.b, matching the 2-
        // versus 4-byte count width used for the skip below.
        this.entryCount = this.version == 0 ? a11.a(reader, "entryCount", wi0.a.a()) : a11.b(reader, "entryCount", wi0.a.a());
        // Entries start after the version/flags word and the 2- or 4-byte entry count.
        long skip = (this.version == 0 ? 2 : 4) + 4L;
        // Children start at the box offset plus 4 plus the count width; for example, offset 100
        // with version 0 gives 106.
        this.entries = bw0.b(bw0.a, reader, false, skip, 4L + offset + (this.version == 0 ? 2 : 4), null, 16, null);
        Map map = new LinkedHashMap();
        // Each child is cast to vz4 for its key. A repeated key overwrites the earlier value but
        // keeps the map position of its first insertion.
        for (qv0 box : (List<qv0>) this.getEntries()) {
            box.getClass();
            map.put(((vz4) box).e(), box);
        }
        this.entryMap = map;
    }

    public List getEntries() {
        return this.entries;
    }

    public final Map getEntryMap() {
        return this.entryMap;
    }

    @Override
    public String toString() {
        return d() + " version=" + this.version + " flags=" + f01.l(this.flags) + " (" + this.entryCount + " entries)";
    }
}
