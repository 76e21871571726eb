/*
 * Tells the remote asset service that one chunk of a slice in a session has been transferred. The
 * session, module, slice and chunk number travel in a Bundle with the manager's package name and
 * an options bundle. The reply is routed through a TaskCompletionCallback that wraps the given
 * callback.
 */
package oblanex.transfer;

import android.os.Bundle;
import android.os.RemoteException;

import core.RemoteAssetService;
import core.RemoteTask;
import tasks.TaskCompletion;

public final class ChunkTransferredTask extends RemoteTask {
  public final AssetPackManager manager;
  public final int sessionId;
  public final String moduleName;
  public final String sliceId;
  public final int chunkNumber;
  public final TaskCompletion callback;

  public ChunkTransferredTask(
      AssetPackManager manager,
      TaskCompletion completion,
      int sessionId,
      String moduleName,
      String sliceId,
      int chunkNumber,
      TaskCompletion callback) {
    super(completion);
    this.manager = manager;
    this.sessionId = sessionId;
    this.moduleName = moduleName;
    this.sliceId = sliceId;
    this.chunkNumber = chunkNumber;
    this.callback = callback;
  }

  @Override
  public final void execute() {
    try {
      RemoteAssetService service = manager.connection.getService();

      String packageName = manager.packageName;
      int sessionId = this.sessionId;
      String moduleName = this.moduleName;
      String sliceId = this.sliceId;
      int chunkNumber = this.chunkNumber;

      Bundle params = new Bundle();
      params.putInt("session_id", sessionId);
      params.putString("module_name", moduleName);
      params.putString("slice_id", sliceId);
      params.putInt("chunk_number", chunkNumber);

      service.notifyChunkTransferred(
          packageName, params, AssetPackManager.createOptionsBundle(), new TaskCompletionCallback(manager,  callback));
    } catch (RemoteException ex) {
      // A failed remote call is only logged; the callback is not completed on this path, so anyone
      // waiting on it gets no result from here.
      AssetPackManager.logger.error(ex, "notifyChunkTransferred");
    }
  }
}
