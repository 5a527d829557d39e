/*
 * Holds one screen's state. Most values live in ArticleState holders created by StateFactory2, and
 * the items live in a SnapshotList, while the saved Bundle and the listener are plain fields.
 * Getters read the holder's current value and cast it. Setters write the value, and setSource,
 * setMode and setListener reject null.
 */
package unnamed;

import android.os.Bundle;

public final class ScreenState {
    public static final int BUFFER_SIZE = 8;
    public Bundle savedState;
    public final ArticleState source;
    public final ArticleState name;
    public final ArticleState mode;
    public final ArticleState label;
    public final SnapshotList items = StateFactory2.createList();
    /**
     * Starts as a new Filter and has no setter here, so it changes only through its holder.
     */
    public final ArticleState filter = StateFactory2.createState(new Filter(), null, 2, null);
    public final ArticleState selection;
    /**
     * A plain field rather than a state holder, so setListener replaces it directly.
     */
    public FileListState listener = TuplesKt.to(0, 0);
    public final ArticleState scope;

    /**
     * Name, label and selection start as null. Source holds the given MediaSource2, mode the
     * defaults instance, and scope whatever DefaultScopes.get returns.
     */
    public ScreenState(MediaSource2 mediaSource2) {
        // A null source throws here, before the remaining holders are created.
        mediaSource2.getClass();
        this.name = StateFactory2.createState(null, null, 2, null);
        this.source = StateFactory2.createState(mediaSource2, null, 2, null);
        this.mode = StateFactory2.createState(Mode.ModeDefaults.INSTANCE, null, 2, null);
        this.label = StateFactory2.createState(null, null, 2, null);
        this.selection = StateFactory2.createState(null, null, 2, null);
        this.scope = StateFactory2.createState(DefaultScopes.get(), null, 2, null);
    }

    public final MediaSource2 getSource() {
        return (MediaSource2) this.source.getValue();
    }

    public final Scope getScope() {
        return (Scope) this.scope.getValue();
    }

    public final SnapshotList getItems() {
        return this.items;
    }

    public final String getName() {
        return (String) this.name.getValue();
    }

    public final Mode getMode() {
        return (Mode) this.mode.getValue();
    }

    public final String getLabel() {
        return (String) this.label.getValue();
    }

    /**
     * Null until setSavedState is called.
     */
    public final Bundle getSavedState() {
        return this.savedState;
    }

    public final Filter getFilter() {
        return (Filter) this.filter.getValue();
    }

    public final Selection getSelection() {
        return (Selection) this.selection.getValue();
    }

    public final void setSource(MediaSource2 mediaSource2) {
        mediaSource2.getClass();
        this.source.setValue(mediaSource2);
    }

    public final void setName(String str) {
        this.name.setValue(str);
    }

    public final void setMode(Mode mode) {
        mode.getClass();
        this.mode.setValue(mode);
    }

    public final void setLabel(String str) {
        this.label.setValue(str);
    }

    public final void setListener(FileListState fileListState) {
        fileListState.getClass();
        this.listener = fileListState;
    }

    public final void setSavedState(Bundle bundle) {
        this.savedState = bundle;
    }

    public final void setSelection(Selection selection) {
        this.selection.setValue(selection);
    }
}
