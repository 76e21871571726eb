/*
 * Asks the remote asset service, over the manager's connection, for the descriptor of one chunk of
 * a slice in a session. The request arguments go into a Bundle alongside the manager's package
 * name and an options bundle. The answer arrives later through a ChunkDescriptorCallback that
 * wraps the given callback.
 */
package oblanex.transfer;

import android.os.Bundle;
import android.os.RemoteException;

import core.RemoteAssetService;
import core.RemoteTask;
import tasks.TaskCompletion;

public final class ChunkFileDescriptorTask extends RemoteTask {

  public final AssetPackManager manager;
  public final int sessionId;
  public final String moduleName;
  public final String sliceId;
  public final int chunkNumber;
  public final TaskCompletion callback;

  public ChunkFileDescriptorTask(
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
      int chunkNumber = this.chunkNumber;

      Bundle params = new Bundle();
      params.putInt("session_id", sessionId);
      params.putString("module_name", moduleName);
      params.putString("slice_id", sliceId);
      params.putInt("chunk_number", chunkNumber);

      // Nothing is completed here on success; the result depends on the service invoking the
      // callback.
      service.getChunkFileDescriptor(
          packageName,
          params,
          AssetPackManager.createOptionsBundle(),
          new ChunkDescriptorCallback(manager, callback));
    } catch (RemoteException ex) {
      AssetPackManager.logger.log(
          "getChunkFileDescriptor(%s, %s, %d, session=%d)",
          moduleName, sliceId, chunkNumber, sessionId);
      // Unlike the notification tasks in this package, a failed call also completes the callback
      // with the error instead of leaving it pending.
      callback.setException(new RuntimeException(ex));
    }
  }

}
