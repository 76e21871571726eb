/*
 * Tells the remote asset service that a session failed, passing only the session id with the
 * manager's package name and an options bundle; the reply goes through a TaskCompletionCallback.
 */
package oblanex.transfer;

import android.os.Bundle;
import android.os.RemoteException;

import core.RemoteAssetService;
import core.RemoteTask;
import tasks.TaskCompletion;

public final class SessionFailedTask extends RemoteTask {
  public final AssetPackManager manager;
  public final int sessionId;
  public final TaskCompletion callback;

  public SessionFailedTask(AssetPackManager manager, TaskCompletion completion, int sessionId, TaskCompletion callback) {
    super(completion);
    this.manager = manager;
    this.sessionId = sessionId;
    this.callback = callback;
  }

  @Override
  public final void execute() {
    try {
      RemoteAssetService service = manager.connection.getService();

      String packageName = manager.packageName;
      int sessionId = this.sessionId;

      Bundle params = new Bundle();
      params.putInt("session_id", sessionId);

      service.notifySessionFailed(
          packageName, params, AssetPackManager.createOptionsBundle(),
          new TaskCompletionCallback<>(manager, callback));
    } catch (RemoteException ex) {
      // A failed remote call is logged and nothing else happens, so the callback stays incomplete.
      AssetPackManager.logger.error(ex, "notifySessionFailed");
    }
  }
}
