/*
 * Resolves a stored connection failure for a ResolutionLifecycleCallback, and does nothing unless
 * that callback is started. Depending on the failure it launches the result's own resolution,
 * shows an availability error dialog, shows a dialog for code 18 that a DialogDismisser closes, or
 * reports the error as unresolved.
 */
package apiclient;

import android.app.Dialog;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class ResolutionRunnable implements Runnable {
  public final ResultHolder resultHolder;
  public final ResolutionLifecycleCallback manager;

  public ResolutionRunnable(ResolutionLifecycleCallback callback, ResultHolder holder) {
    this.manager = callback;
    this.resultHolder = holder;
  }

  @Override
  public final void run() {
    if (!this.manager.started) {
      return;
    }
    l4.b_2 connectionResult = this.resultHolder.connectionResult;
    if (connectionResult.hasResolution()) {
        // Uses request code 1, and the failure's client id is passed along to zaa.
        this.manager.g.startActivityForResult(
            GoogleApiActivity.zaa(this.manager.getActivity(), p4.s_2.checkNotNull(connectionResult.getResolution()), this.resultHolder.clientId, false),
            1);
    } else {
        ResolutionLifecycleCallback callback = this.manager;
        // The error-dialog path is chosen only if an error resolution intent exists for the error
        // code.
        if (callback.availability.getErrorResolutionIntent(callback.getActivity(), connectionResult.getErrorCode(), null) != null) {
            callback.availability.zag(callback.getActivity(), this.manager.g, connectionResult.getErrorCode(), 2, this.manager);
        } else if (connectionResult.getErrorCode() == 18) {
            // Show a dialog and dismiss it once the registered callback fires
            Dialog dialog = this.manager.availability.zab(this.manager.getActivity(), this.manager);
            this.manager.availability.zac(this.manager.getActivity().getApplicationContext(), new DialogDismisser(this, dialog));
        } else {
            int clientId = this.resultHolder.clientId;
            // Clears the pending result before reporting the error as unresolved.
            this.manager.pendingResult.set(null);
            this.manager.onUnresolvedError(connectionResult, clientId);
        }
    }
  }
}
