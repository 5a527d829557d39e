/*
 * Declares a strategy that cleans a certificate chain for a hostname. Its companion builds an
 * instance for a given X509TrustManager by asking the current OkHttp platform.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.X509TrustManager;

public abstract class ChainCleaner {
    public static final Companion Companion = new Companion(null);

    public abstract List cleanChain(List chain, String hostname);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ChainCleaner fromTrustManager(X509TrustManager trustManager) {
            trustManager.getClass();

            okhttp3.internal.platform.Platform platform = okhttp3.internal.platform.Platform.Companion.get();
            // The kind of cleaner returned depends on the runtime platform that OkHttp detects,
            // not on this class.
            return platform.buildCertificateChainCleaner(trustManager);
        }

        public Companion() {
        }
    }
}
