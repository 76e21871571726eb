/*
 * Each get builds a new ChunkFileOpener around a lazy holder of the service provider, so the
 * service is resolved only when the holder is first read.
 */
package oblanex.transfer;

import core.LazyProviders;
import core.Provider;

/** Constructs {@link ChunkFileOpener} */
public final class ChunkFileOpenerProvider  implements Provider {

  public final Provider<AssetPackService> serviceProvider;

  public ChunkFileOpenerProvider(Provider<AssetPackService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public final Object get() {
    return new ChunkFileOpener(LazyProviders.lazy(serviceProvider));
  }
}
