/*
 * Holds an int of option bits that subclasses restrict through getValidMask. Writes through
 * setOptions are validated but not stored, applyOptions validates and then stores, and
 * setOptionBit changes one bit with no check. Equality and hash depend only on the stored bits.
 */
package unnamed;

public abstract class OptionBits {
    public int options;

    public OptionBits(int i) {
        setOptions(i);
        applyOptions(i);
    }

    public OptionBits() {
    }

    public abstract int getValidMask();

    public void onOptionsSet(int i) {
    }

    public final void setOptions(int options) {
        try {
            // Any set bit outside the valid mask is rejected. With mask 0x0F, options 0x13 leave
            // 0x10 invalid and the error reports "0x10".
            int invalid = (~getValidMask()) & options;
            if (invalid != 0) {
                String hexString = Integer.toString(invalid, CharClassifier.checkRadix(16));
                hexString.getClass();
                throw new OptionException("The option bit(s) 0x" + hexString + " + are invalid!", 103, null, 4, null);
            }
            onOptionsSet(options);
        } catch (Throwable thrown) {
            // Anything thrown, including from the onOptionsSet hook, reaches the caller as it is,
            // without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    public final boolean hasOption(int option) {
        return (this.options & option) != 0;
    }

    public final void applyOptions(int options) {
        setOptions(options);
        this.options = options;
    }

    /**
     * Sets the bit when set is true and clears it otherwise, leaving all other bits unchanged.
     */
    public final void setOptionBit(int bit, boolean set) {
        this.options = set ? bit | this.options : (~bit) & this.options;
    }

    public String toString() {
        String hexString = Integer.toString(this.options, CharClassifier.checkRadix(16));
        hexString.getClass();
        return "0x" + hexString;
    }

    public final int getOptions() {
        return this.options;
    }

    public int hashCode() {
        return getOptions();
    }

    public boolean equals(Object other) {
        return (other instanceof OptionBits) && getOptions() == ((OptionBits) other).getOptions();
    }

    // rethrows any throwable unchanged, checked ones included
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
