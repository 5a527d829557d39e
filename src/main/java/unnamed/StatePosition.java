package unnamed;

/**
 * Holds three fixed positions, passed to the superclass in the order BEFORE, STATE, AFTER, plus an
 * inclusive flag.
 */
public final class StatePosition extends OrderedPositions {
    public static final Companion Companion = new Companion(null);
    public static final Position BEFORE = new Position("Before");
    public static final Position STATE = new Position("State");
    public static final Position AFTER = new Position("After");
    public final boolean inclusive;

    public StatePosition(boolean inclusive) {
        super(BEFORE, STATE, AFTER);
        this.inclusive = inclusive;
    }

    public static final Position getAfter() {
        return AFTER;
    }

    public static final Position getBefore() {
        return BEFORE;
    }

    public static final Position getState() {
        return STATE;
    }

    @Override // unnamed.OrderedPositions
    public boolean isInclusive() {
        return this.inclusive;
    }

    /**
     * Default-argument constructor: when bit 0 of i is set, z is ignored and inclusive becomes
     * true.
     */
    public StatePosition(boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? true : z);
    }

    public static final class Companion {
        public Companion() {
        }

        public final Position getAfter() {
            return StatePosition.getAfter();
        }

        public final Position getBefore() {
            return StatePosition.getBefore();
        }

        public final Position getState() {
            return StatePosition.getState();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
