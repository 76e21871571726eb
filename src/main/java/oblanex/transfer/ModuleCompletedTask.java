/*
 * Reports to the remote asset service that a module has finished within a session, sending only
 * the session id and module name in the Bundle.
 */
package oblanex.transfer;

import android.os.Bundle;
import android.os.RemoteException;

import core.RemoteAssetService;
import core.RemoteTask;
import tasks.TaskCompletion;

public final class ModuleCompletedTask extends RemoteTask {
  public final AssetPackManager manager;
  public final int sessionId;
  public final String moduleName;
  public final TaskCompletion callback;
  public final int chunkCount;

  public ModuleCompletedTask(
      AssetPackManager manager,
      TaskCompletion completion,
      int sessionId,
      String moduleName,
      TaskCompletion callback,
      int chunkCount) {
    super(completion);
    this.manager = manager;
    this.sessionId = sessionId;
    this.moduleName = moduleName;
    this.callback = callback;
    this.chunkCount = chunkCount;
  }

  @Override
  public final void execute() {
    try {
      RemoteAssetService service = manager.connection.getService();

      String packageName = manager.packageName;
      int sessionId = this.sessionId;
      String moduleName = this.moduleName;

      Bundle params = new Bundle();
      params.putInt("session_id", sessionId);
      params.putString("module_name", moduleName);

      // The chunk count is not sent to the service; it is handed, with the session id and module
      // name, to the ModuleCompletedCallback that handles the reply.
      service.notifyModuleCompleted(
          packageName,
          params,
          AssetPackManager.createOptionsBundle(),
          new ModuleCompletedCallback(
              manager, callback, sessionId, this.moduleName, chunkCount));
    } catch (RemoteException ex) {
      // On a remote failure the error is only logged and the callback is left untouched.
      AssetPackManager.logger.error(ex, "notifyModuleCompleted");
    }
  }
}
