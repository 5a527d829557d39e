/*
 * Groups a channel's config and host. At construction it creates a ChannelListener bound to this
 * holder, registers that listener with the host, and starts an empty subscriber set.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class ChannelHolder {
   public final ChannelSettings.Config config;
   public final ChannelHost host;
   public final ChannelListener listener;
   public final Set subscribers;

   public ChannelHolder(ChannelHost host, ChannelSettings.Config config) {
      super();
      this.config = config;
      this.host = host;
      this.listener = new ChannelListener(this);
      // Registration happens before subscribers is assigned, so the listener must not read
      // subscribers while register is still running.
      host.register(this.listener);
      this.subscribers = (Set)(new HashSet());
   }

   public final ChannelSettings.Config getConfig() {
		return config;
	}
}
