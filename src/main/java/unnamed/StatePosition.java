/*
 * A Ktor Pipeline with three ordered phases, Before, State and After. The phases are static
 * constants shared by every instance and also reachable through the Companion. The boolean given
 * to the constructor is returned as the pipeline's development-mode flag.
 */
package unnamed;

import io.ktor.util.pipeline.Pipeline;
import io.ktor.util.pipeline.PipelinePhase;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class StatePosition extends Pipeline {
    public static final Companion Companion = new Companion(null);
    public static final PipelinePhase BEFORE = new PipelinePhase("Before");
    public static final PipelinePhase STATE = new PipelinePhase("State");
    public static final PipelinePhase AFTER = new PipelinePhase("After");
    public final boolean inclusive;

    public StatePosition(boolean inclusive) {
        super(BEFORE, STATE, AFTER);
        this.inclusive = inclusive;
    }

    public static final PipelinePhase getAfter() {
        return AFTER;
    }

    public static final PipelinePhase getBefore() {
        return BEFORE;
    }

    public static final PipelinePhase getState() {
        return STATE;
    }

    @Override // io.ktor.util.pipeline.Pipeline
    public boolean getDevelopmentMode() {
        return this.inclusive;
    }

    /**
     * Default-argument bridge. When bit 0 of the mask is set, z is ignored and true is used. For
     * example, a mask of 1 yields development mode on, whatever z is.
     */
    public StatePosition(boolean z, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? true : z);
    }

    public static final class Companion {
        public Companion() {
        }

        public final PipelinePhase getAfter() {
            return StatePosition.getAfter();
        }

        public final PipelinePhase getBefore() {
            return StatePosition.getBefore();
        }

        public final PipelinePhase getState() {
            return StatePosition.getState();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
