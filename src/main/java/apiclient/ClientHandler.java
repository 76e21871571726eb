/*
 * Message handler on a given Looper that turns two message codes into reconnect attempts on an
 * ApiClientImpl. Each attempt holds the client's lock across both the check and the reconnect.
 */
package apiclient;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class ClientHandler extends f5.l_2 {
  public final ApiClientImpl client;

  public ClientHandler(ApiClientImpl apiClient, Looper looper) {
    super(looper);
    this.client = apiClient;
  }

  @Override
  public final void handleMessage(Message message) {
    switch(message.what) {
      case 1:
        ApiClientImpl reconnectingClient = this.client;
        reconnectingClient.lock.lock();
        try {
          // Code 1 reconnects only if shouldReconnect agrees, while code 2 requires the resuming
          // flag instead.
          if (reconnectingClient.shouldReconnect()) {
            reconnectingClient.reconnectInternal();
          }
        } finally {
          reconnectingClient.lock.unlock();
        }
        return;
      case 2:
        ApiClientImpl resumingClient = this.client;
        resumingClient.lock.lock();
        try {
          if (resumingClient.resuming) {
            resumingClient.reconnectInternal();
          }
        } finally {
          resumingClient.lock.unlock();
        }
        return;
      default:
        int what = message.what;
        // Unknown ids are only logged as a warning and are not thrown.
        Log.w("GoogleApiClientImpl", "Unknown message id: " + what);
    }
  }
}
