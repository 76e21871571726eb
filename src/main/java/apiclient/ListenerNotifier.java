/*
 * Runnable that, at run time, hands the listener a ListenerHolder holds to a notifier, and calls
 * onNotifyListenerFailed when that listener is null.
 */
package apiclient;

public final class ListenerNotifier implements Runnable {
  public final ListenerHolder listenerHolder;
  public final ListenerHolder.Notifier listener;

  public ListenerNotifier(ListenerHolder holder, ListenerHolder.Notifier notifier) {
    this.listenerHolder = holder;
    this.listener = notifier;
  }

  @Override
  public final void run() {
    Object currentListener = this.listenerHolder.listener;
    if (currentListener == null) {
        this.listener.onNotifyListenerFailed();
    } else {
        try {
            this.listener.notifyListener(currentListener);
        } catch (RuntimeException e) {
            this.listener.onNotifyListenerFailed();
            // After the failure hook runs, the exception still propagates to the caller.
            throw e;
        }
    }
  }
}
