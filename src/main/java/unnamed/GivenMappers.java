/*
 * Defines state savers that turn five value types into plain saveable objects and back. The
 * single-value types MatchMode, LineMode and MotionStyle.Mode are saved as their int value and
 * restored by casting to Integer and passing it to of and then box. ParagraphFlags and MotionStyle
 * are saved as two-element lists that hold a raw boolean flag and a nested saved mode. On restore,
 * the list is read back by the same index, and the nested mode goes through its own saver. Each
 * getter ignores its companion argument and returns the shared static saver.
 */
package unnamed;

import java.util.List;

public abstract class GivenMappers {

    /**
     * Each saver pairs a save lambda, which casts the scope and value, with a restore lambda that
     * receives the stored object.
     */
    public static final StateSaver paragraphFlagsSaver = StateSavers.create((scope, value) -> {
        return saveParagraphFlags((SaveScope) scope, (ParagraphFlags) value);
    }, obj -> {
        return restoreParagraphFlags(obj);
    });
    public static final StateSaver matchModeSaver = StateSavers.create((scope, value) -> {
        return saveMatchMode((SaveScope) scope, (MatchMode) value);
    }, obj -> {
        return restoreMatchMode(obj);
    });
    public static final StateSaver lineModeSaver = StateSavers.create((scope, value) -> {
        return saveLineMode((SaveScope) scope, (LineMode) value);
    }, obj -> {
        return restoreLineMode(obj);
    });
    public static final StateSaver motionStyleSaver = StateSavers.create((scope, value) -> {
        return saveMotionStyle((SaveScope) scope, (MotionStyle) value);
    }, obj -> {
        return restoreMotionStyle(obj);
    });
    public static final StateSaver motionModeSaver = StateSavers.create((scope, value) -> {
        return saveMotionMode((SaveScope) scope, (MotionStyle.Mode) value);
    }, obj -> {
        return restoreMotionMode(obj);
    });

    public static Object saveParagraphFlags(SaveScope scope, ParagraphFlags flags) {
        // The layout is index 0 for the flag and index 1 for the saved MatchMode, and
        // restoreParagraphFlags reads these same indices.
        return ArrayHelpers.arrayListOf(SaveHelpers.saveRaw(flags.getFlag()), SaveHelpers.saveWith(MatchMode.box(flags.getMode()), getMatchModeSaver(MatchMode.Companion), scope));
    }

    public static ParagraphFlags restoreParagraphFlags(Object obj) {
        // Rejects a null saved object with NullPointerException before the cast to List.
        obj.getClass();
        List list = (List) obj;
        Object obj2 = list.get(0);
        Boolean flag;
        if (obj2 != null) {
            flag = (Boolean) obj2;
        } else {
            flag = null;
        }
        // A null entry at index 0 fails here. An entry that is not a Boolean fails earlier, at the
        // cast.
        flag.getClass();
        boolean booleanValue = flag;
        Object obj3 = list.get(1);
        StateSaver saver = getMatchModeSaver(MatchMode.Companion);
        MatchMode mode;
        // The nested entry is treated as absent when it is null, or when it is Boolean.FALSE and
        // the saver is not a NonNullValueSaver. In that case mode stays null, and the getClass
        // check below throws NullPointerException.
        if (Equality.areEqual(obj3, Boolean.FALSE) && !(saver instanceof NonNullValueSaver) || obj3 == null) {
            mode = null;
        } else {
            mode = (MatchMode) saver.restore(obj3);
        }
        mode.getClass();
        // The restored mode is unwrapped to its raw value before being passed with the flag to the
        // constructor.
        return new ParagraphFlags(mode.getValue(), booleanValue, null);
    }

    public static Object saveLineMode(SaveScope scope, LineMode mode) {
        return mode.getValue();
    }

    /**
     * Expects the Integer stored by saveLineMode. Any other type fails at the cast, and null fails
     * at the getClass check.
     */
    public static LineMode restoreLineMode(Object obj) {
        obj.getClass();
        return LineMode.box(LineMode.of((Integer) obj));
    }

    public static Object saveMotionStyle(SaveScope scope, MotionStyle style) {
        // The order here is the reverse of ParagraphFlags: the saved mode is at index 0 and the
        // flag is at index 1.
        return ArrayHelpers.arrayListOf(SaveHelpers.saveWith(MotionStyle.Mode.box(style.getMode()), getMotionModeSaver(MotionStyle.Mode.Companion), scope), SaveHelpers.saveRaw(style.getFlag()));
    }

    public static MotionStyle restoreMotionStyle(Object obj) {
        obj.getClass();
        List list = (List) obj;
        // read only so that MotionStyle's statics are initialised
        Object unused = MotionStyle.DEFAULT;
        Object obj2 = list.get(0);
        StateSaver saver = getMotionModeSaver(MotionStyle.Mode.Companion);
        MotionStyle.Mode mode;
        // Uses the same absent-value rule as in restoreParagraphFlags, so a missing mode ends in
        // NullPointerException at the next getClass check.
        if (Equality.areEqual(obj2, Boolean.FALSE) && !(saver instanceof NonNullValueSaver) || obj2 == null) {
            mode = null;
        } else {
            mode = (MotionStyle.Mode) saver.restore(obj2);
        }
        mode.getClass();
        int ordinal = mode.getValue();
        Object obj3 = list.get(1);
        Boolean flag;
        if (obj3 != null) {
            flag = (Boolean) obj3;
        } else {
            flag = null;
        }
        // Fails fast when the flag entry at index 1 is null.
        flag.getClass();
        boolean booleanValue = flag;
        return new MotionStyle(ordinal, booleanValue, null);
    }

    public static MotionStyle.Mode restoreMotionMode(Object obj) {
        obj.getClass();
        return MotionStyle.Mode.box(MotionStyle.Mode.of((Integer) obj));
    }

    public static Object saveMotionMode(SaveScope scope, MotionStyle.Mode mode) {
        return mode.getValue();
    }

    /**
     * The companion parameter is not read, so every call returns the same shared instance.
     */
    public static final StateSaver getParagraphFlagsSaver(ParagraphFlags.Companion companion) {
        return paragraphFlagsSaver;
    }

    public static final StateSaver getMatchModeSaver(MatchMode.Companion companion) {
        return matchModeSaver;
    }

    public static final StateSaver getLineModeSaver(LineMode.Companion companion) {
        return lineModeSaver;
    }

    public static final StateSaver getMotionStyleSaver(MotionStyle.Companion companion) {
        return motionStyleSaver;
    }

    public static final StateSaver getMotionModeSaver(MotionStyle.Mode.Companion companion) {
        return motionModeSaver;
    }

    public static Object saveMatchMode(SaveScope scope, MatchMode mode) {
        return mode.getValue();
    }

    /**
     * Mirrors saveMatchMode: the saved value must be the Integer that getValue produced.
     */
    public static MatchMode restoreMatchMode(Object obj) {
        obj.getClass();
        return MatchMode.box(MatchMode.of((Integer) obj));
    }
}
