/*
 * Builds RecordMessage values through chained calls. Each mutator calls copyOnWrite() before it
 * edits the wrapped instance and then returns this, while the getters read instance directly. The
 * scalar fields get set and clear methods, the tags and extras maps can be cleared or merged into,
 * and the tag, label and note lists can be appended to or emptied.
 */
package unnamed;

import java.util.Map;

public final class RecordBuilder extends MessageBuilder implements RecordOrBuilder {

    /**
     * The byte array is ignored, so every builder starts from the default instance of
     * RecordMessage.
     */
    public RecordBuilder(byte[] unused) {
        super(RecordMessage.getDefaultInstance());
    }

    public final RecordBuilder setCreatedAt(long value) {
        // Every mutator here runs copyOnWrite() before it touches instance; new mutators should
        // keep that order.
        copyOnWrite();
        ((RecordMessage) instance).setCreatedAt(value);
        return this;
    }

    public final RecordBuilder setTitle(String value) {
        copyOnWrite();
        ((RecordMessage) instance).setTitle(value);
        return this;
    }

    public final RecordBuilder clearTitle() {
        copyOnWrite();
        ((RecordMessage) instance).clearTitle();
        return this;
    }

    public final RecordBuilder setUrl(String value) {
        copyOnWrite();
        ((RecordMessage) instance).setUrl(value);
        return this;
    }

    public final RecordBuilder clearUrl() {
        copyOnWrite();
        ((RecordMessage) instance).clearUrl();
        return this;
    }

    public final RecordBuilder setName(String value) {
        copyOnWrite();
        ((RecordMessage) instance).setName(value);
        return this;
    }

    public final RecordBuilder clearName() {
        copyOnWrite();
        ((RecordMessage) instance).clearName();
        return this;
    }

    /**
     * Getters skip copyOnWrite() because they only read instance.
     */
    public final long getCreatedAt() { return ((RecordMessage) instance).getCreatedAt(); }

    public final RecordBuilder setUpdatedAt(long value) {
        copyOnWrite();
        ((RecordMessage) instance).setUpdatedAt(value);
        return this;
    }

    /**
     * Empties the tags map; removeAllTags below is a separate call on RecordMessage.
     */
    public final RecordBuilder clearTags() {
        copyOnWrite();

        ((RecordMessage) instance).getMutableTagsMap().clear();
        return this;
    }

    /**
     * Map.putAll merges: existing keys take the new values and other keys stay, so call clearTags
     * first to replace the whole map.
     */
    public final RecordBuilder putAllTags(Map value) {
        copyOnWrite();
        ((RecordMessage) instance).getMutableTagsMap().putAll(value);
        return this;
    }

    public final RecordBuilder clearExtras() {
        copyOnWrite();

        ((RecordMessage) instance).getMutableExtrasMap().clear();
        return this;
    }

    /**
     * Follows the same merge rule as putAllTags, so putting {a:1} into {a:0,b:2} gives {a:1,b:2}.
     */
    public final RecordBuilder putAllExtras(Map value) {
        copyOnWrite();
        ((RecordMessage) instance).getMutableExtrasMap().putAll(value);
        return this;
    }

    public final RecordBuilder addTag(String value) {
        copyOnWrite();
        ((RecordMessage) instance).addTag(value);
        return this;
    }

    public final RecordBuilder removeAllTags() {
        copyOnWrite();
        ((RecordMessage) instance).removeAllTags();
        return this;
    }

    public final RecordBuilder addLabel(String value) {
        copyOnWrite();
        ((RecordMessage) instance).addLabel(value);
        return this;
    }

    public final RecordBuilder removeAllLabels() {
        copyOnWrite();
        ((RecordMessage) instance).removeAllLabels();
        return this;
    }

    public final RecordBuilder addNote(String value) {
        copyOnWrite();
        ((RecordMessage) instance).addNote(value);
        return this;
    }

    public final RecordBuilder removeAllNotes() {
        copyOnWrite();
        ((RecordMessage) instance).removeAllNotes();
        return this;
    }

    /**
     * Returns the value currently in instance, including any edits made through this builder.
     */
    public final long getUpdatedAt() { return ((RecordMessage) instance).getUpdatedAt(); }

}
