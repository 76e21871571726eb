/*
 * Two-argument callback that may throw RemoteException, taking an element and a result.
 */
package apiclient;

import android.os.RemoteException;

public interface RemoteConsumer<T, U> {
  void accept(T element, U result) throws RemoteException;
}
