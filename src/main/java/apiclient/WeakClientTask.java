/*
 * Trigger callback that keeps only a weak reference to an ApiClientImpl. When fired, it reconnects
 * the client under its lock if the client is still resuming, and does nothing once the client has
 * been collected.
 */
package apiclient;

import java.lang.ref.WeakReference;

public final class WeakClientTask extends TriggerCallback {
  public final WeakReference clientRef;

  public WeakClientTask(ApiClientImpl apiClient) {
    this.clientRef = new WeakReference<>(apiClient);
  }

  @Override
  public final void onTriggered() {
    ApiClientImpl apiClient = (ApiClientImpl) this.clientRef.get();
    if (apiClient == null) {
        return;
    } else {
        apiClient.lock.lock();

        try {
            if (apiClient.resuming) {
                apiClient.reconnectInternal();
            }
        } finally {
            apiClient.lock.unlock();
        }
    }
  }
}
