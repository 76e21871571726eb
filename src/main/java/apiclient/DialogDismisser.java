/*
 * Trigger callback that, when fired, clears the resolution manager's pending result, reports the
 * error as resolved, and dismisses the given dialog if it is still showing.
 */
package apiclient;

import android.app.Dialog;

public final class DialogDismisser extends TriggerCallback {
  public final Dialog dialog;
  public final ResolutionRunnable host;

  public DialogDismisser(ResolutionRunnable runnable, Dialog dialog) {
    super();
    this.host = runnable;
    this.dialog = dialog;
  }

  @Override
  public final void onTriggered() {
    ResolutionLifecycleCallback callback = this.host.manager;
    callback.pendingResult.set(null);
    callback.onErrorResolved();

    if (this.dialog.isShowing()) {
      this.dialog.dismiss();
    }
  }
}
