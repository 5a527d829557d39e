/*
 * A RegistrationBase whose execute registers the stored listener with the host's
 * MeasurementService. It fails through Checks2 if the host has no service.
 */
package unnamed;

import java.util.Objects;

public final class MeasurementListenerRegistration extends RegistrationBase {
    public final MeasurementHost host;
    public final MeasurementListener listener;

    public MeasurementListenerRegistration(MeasurementHost measurementHost, MeasurementListener measurementListener) {
        listener = measurementListener;
        // A null host is rejected before super receives it.
        Objects.requireNonNull(measurementHost);
        host = measurementHost;
        super(measurementHost, true);
    }

    @Override // unnamed.RegistrationBase
    public final void execute() {
        ((MeasurementService) Checks2.checkNotNull(this.host.getService())).registerOnMeasurementEventListener(this.listener);
    }
}
