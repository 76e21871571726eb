/*
 * Builds a new TransferManager on each get call.
 */
package oblanex.transfer;

import common.TaskExecutor;
import core.LazyProviders;
import core.Provider;

/** Constructs {@link TransferManager} */
public final class TransferManagerProvider implements Provider {

  public final Provider<SessionStore> sessionStoreProvider;

  public final Provider<AssetPackService> serviceProvider;

  public final Provider<TaskExecutor> executorProvider;

  public TransferManagerProvider(
      Provider<SessionStore> sessionStoreProvider,
      Provider<AssetPackService> serviceProvider,
      Provider<TaskExecutor> executorProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.serviceProvider = serviceProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public final Object get() {
    // The session store and executor are fetched from their providers at once, while the service
    // is wrapped lazily and resolved only when its holder is first read.
    return new TransferManager(
        sessionStoreProvider.get(),
        LazyProviders.lazy(serviceProvider),
        executorProvider.get());
  }
}
