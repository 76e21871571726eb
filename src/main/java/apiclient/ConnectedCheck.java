/*
 * Adapts an ApiClientImpl to p4.j0, forwarding each isConnected query to the client.
 */
package apiclient;

public final class ConnectedCheck implements p4.j0 {
  public final ApiClientImpl client;

  public ConnectedCheck(ApiClientImpl apiClient) {
    this.client = apiClient;
  }

  @Override
  public final boolean isConnected() {
    return this.client.isConnected();
  }
}
