/*
 * Client bound to the ClientTelemetry.API definition, which the static block builds once from
 * clientBuilder and clientKey. a wraps data in a pza, configures a z99 builder with xya.a and
 * false, and passes the built object to f.
 */
package unnamed;

import android.content.Context;

public final class TelemetryClient extends a74 implements ka9 {
    public static final fq api;
    public static final fq.g clientKey = new fq.g();
    public static final fq.a clientBuilder = new sza();

    static {
        fq telemetryApi = new fq("ClientTelemetry.API", clientBuilder, clientKey);
        api = telemetryApi;
    }

    public TelemetryClient(Context context, la9 options) {
        super(context, api, options, a74.a.c);
    }

    @Override
    public final y99 a(final ia9 data) {
        z99.a builder = z99.a();
        builder.d(xya.a);
        builder.c(false);
        builder.b(new pza(data));
        return f(builder.a());
    }
}
