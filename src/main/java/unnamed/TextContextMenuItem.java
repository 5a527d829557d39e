/*
 * Immutable context menu entry holding a label, an integer leading icon and an action function,
 * with its key kept by KeyedItem. toString shows the key, the label and the icon.
 */
package unnamed;

public final class TextContextMenuItem extends KeyedItem {
    public final Function1 action;
    public final String label;
    public final int leadingIcon;

    public TextContextMenuItem(Object key, String label, int leadingIcon, Function1 action) {
        super(key);
        this.label = label;
        this.leadingIcon = leadingIcon;
        this.action = action;
    }

    public final Function1 getAction() {
        return this.action;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getLeadingIcon() {
        return this.leadingIcon;
    }

    @Override
	public String toString() {
        // Quotes the label, e.g. TextContextMenuItem(key=k, label="Copy", leadingIcon=0).
        return "TextContextMenuItem(key=" + getKey() + ", label=\"" + this.label + "\", leadingIcon=" + this.leadingIcon + ')';
    }
}
