/*
 * Exposes a keyed connection call and a Set accessor, and each method body throws immediately.
 */
package apiclient;

import java.util.Set;

public final class ClientHelper {
  public final void connectWith(ApiKey key, l4.b_2 result, String s) {
    throw null;
  }

  public final Set getPendingSet() {
    throw null;
  }
}
