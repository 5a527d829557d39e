/*
 * Applied to a TextEditBuffer, sets the composition to the range between start and end, clamped to
 * the buffer, after committing any existing one; equality and hashing use the two positions.
 */
package unnamed;

public final class SetComposingRegionCommand implements TextEditCommand {
    public final int end;
    public final int start;

    @Override
    public void applyTo(TextEditBuffer editingBuffer) {
        if (editingBuffer.hasComposition()) {
            // Committing first means the previous region never stays active after this command
            // runs.
            editingBuffer.commitComposition();
        }
        int coerceIn = RangeUtils.coerceIn(this.start, 0, editingBuffer.getLength());
        int coerceIn2 = RangeUtils.coerceIn(this.end, 0, editingBuffer.getLength());
        // Equal clamped ends leave no composition, and reversed ends are swapped: start 5, end 2
        // on a 4-character buffer clamp to 4 and 2 and set 2 to 4, while start 7, end 9 both clamp
        // to 4 and set nothing.
        if (coerceIn != coerceIn2) {
            if (coerceIn < coerceIn2) {
                editingBuffer.setComposition(coerceIn, coerceIn2);
            } else {
                editingBuffer.setComposition(coerceIn2, coerceIn);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SetComposingRegionCommand) {
            SetComposingRegionCommand setComposingRegionCommand = (SetComposingRegionCommand) obj;
            return this.start == setComposingRegionCommand.start && this.end == setComposingRegionCommand.end;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For example, start 2 and end 3 hash to 65.
        return (this.start * 31) + this.end;
    }

    @Override
    public String toString() {
        return "SetComposingRegionCommand(start=" + this.start + ", end=" + this.end + ')';
    }

    public SetComposingRegionCommand(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
