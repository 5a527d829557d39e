/*
 * Atomically swaps an object field, addressed by target and raw offset, through sun.misc.Unsafe
 * compare-and-swap.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class UnsafeCompareAndSet {
	
	// Keeps retrying while the field still holds the expected value.
	public static boolean compareAndSetField(
		Unsafe unsafe, 
		Object target, 
		long offset, 
		Object expected, 
		Object update 
	) {
        // Returns true on the first successful swap. Returns false once the field holds a
        // reference other than expected; the check uses identity (==), not equals.
        do {
            if (unsafe.compareAndSwapObject(
				target, 
				offset, 
				expected, 
				update
			)) {
                return true;
            }
        }
        while (unsafe.getObject(target, offset) == expected);
        return false;
    }
}
