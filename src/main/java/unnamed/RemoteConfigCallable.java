/*
 * Callable that, on each call, returns a new ConfigComponent named "internal.remoteConfig",
 * wrapping a new RemoteConfigFetcher built from the stored provider and namespace.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class RemoteConfigCallable implements Callable {

    public final ConfigProvider provider;
    public final String namespace;

    public RemoteConfigCallable(ConfigProvider provider, String namespace) {
        this.provider = provider;
        this.namespace = namespace;
    }

    @Override
    public final Object call() {
        return new ConfigComponent(
                "internal.remoteConfig",
                new RemoteConfigFetcher(provider, namespace));
    }
}
