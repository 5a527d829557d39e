package unnamed;

import kotlinx.coroutines.flow.Flow;

/**
 * A source whose contents are delivered as a Flow.
 */
public interface FlowSource {
    Flow<EntitlementState> flow();
    void close();
}
