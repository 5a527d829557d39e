/*
 * Immutable pair of an integer index and a text string.
 */
package unnamed;

public class IndexedText {
    public final int index;
    public final String text;

    public IndexedText(int i, String str) {
        this.index = i;
        this.text = str;
    }

    public String getText() {
        return this.text;
    }

    public int getIndex() {
        return this.index;
    }
}
