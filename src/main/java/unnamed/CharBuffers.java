/*
 * Supplies one shared pool of 2048-char arrays, choosing DefaultObjectPool when PoolPlatform
 * reports support and otherwise a BoundedObjectPool constructed with 4096.
 */
package unnamed;

public abstract class CharBuffers {
    public static final ObjectPool POOL = PoolPlatform.isSupported() ? new DefaultObjectPool() {
        @Override
        public char[] create() {
            return new char[2048];
        }
    } : new BoundedObjectPool(4096) {
        @Override
        public char[] newInstance() {
            return new char[2048];
        }
    };

    public static final ObjectPool getPool() {
        return POOL;
    }
}
