/*
 * Connection state for a ClientStateManager that is not connected. It always allows connecting and
 * queues incoming calls on the api client, but throws IllegalStateException for calls that need a
 * connection. startConnecting installs a ConnectingState under the shared lock and wakes threads
 * waiting on the manager's condition. Connection callbacks are ignored in this state.
 */
package apiclient;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.a_2;

import java.util.Collection;
import java.util.Collections;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

public final class DisconnectedState implements ConnectionState {
  public final @NotOnlyInitialized ClientStateManager client;

  public DisconnectedState(ClientStateManager manager) {
    client = manager;
  }

  @Override
  public final void disconnectClients() {
    // Disconnect existing clients
    for (m4.a_2.f_2 apiClient : (Collection<m4.a_2.f_2>) client.clients.values()) {
      apiClient.disconnect();
    }
    // Clears the granted scopes after every client has been disconnected.
    client.apiClient.scopes = Collections.emptySet();
  }

  @Override
  public final boolean isConnectionAllowed() {
    return true;
  }

  @Override
  public final void startConnecting() {
    client.lock.lock();
    try {
      client.state = new ConnectingState(client, client.clientSettings, client.apiFlags, client.availability,
          client.clientBuilder, client.lock, client.context);
      // This invokes disconnectClients on the newly installed state, not on this one.
      client.state.disconnectClients();
      client.condition.signalAll();
    } finally {
      client.lock.unlock();
    }
  }

  @Override
  public final a_2 addPendingCall(a_2 call) {
    client.apiClient.pendingCalls.add(call);
    return call;
  }

  @Override
  public final a_2 rejectCall(a_2 call) {
    throw new IllegalStateException("GoogleApiClient is not connected yet.");
  }

  @Override
  public final void onConnected(Bundle bundle) {}

  @Override
  public final void onConnectionSuspended(int i) {}

  @Override
  public final void onClientFailed(l4.b_2 result, m4.a_2 api, boolean z) {}
}
