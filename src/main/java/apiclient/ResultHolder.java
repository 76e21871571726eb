/*
 * Immutable pair of a connection result, rejected if null, and an int client id.
 */
package apiclient;

public final class ResultHolder {
	public final l4.b_2 connectionResult;
	public final int clientId;
	
	public ResultHolder(l4.b_2 connectionResult, int clientId) {
		this.connectionResult = p4.s_2.checkNotNull(connectionResult);
		this.clientId = clientId;
	}
}
