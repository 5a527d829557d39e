/*
 * A cold flow that maps each Clip from the source to its settingsOption, and every collect starts
 * a fresh collection of the source through a wrapping collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MappingFlow(
    private val source: Flow<Clip>,
) : Flow<SettingsOption> {
    override suspend fun collect(collector: FlowCollector<SettingsOption>) {
        source.collect(MappingCollector(collector))
    }

    private class MappingCollector(
        private val collector: FlowCollector<SettingsOption>,
    ) : FlowCollector<Clip> {
        override suspend fun emit(value: Clip) {
            val option = value.settingsOption
            collector.emit(option)
        }
    }
}
