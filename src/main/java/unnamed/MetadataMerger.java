package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class MetadataMerger
extends Lambda
implements Function2 {
    public static final MetadataMerger INSTANCE = new MetadataMerger();

    public MetadataMerger() {
        super(2);
    }

    /**
     * Merges field by field: name and origin each come from current when non-null, else from
     * fallback. fallback must then be non-null.
     */
    public final MetadataEntry merge(MetadataEntry current, MetadataEntry fallback) {
        String name;
        if (current == null || (name = current.getName()) == null) {
            name = fallback.getName();
        }
        Provenance origin;
        if (current == null || (origin = current.getOrigin()) == null) {
            origin = fallback.getOrigin();
        }
        return new MetadataEntry(name, origin);
    }

    @Override
    public Object invoke(Object object, Object object2) {
        return this.merge((MetadataEntry)object, (MetadataEntry)object2);
    }
}
