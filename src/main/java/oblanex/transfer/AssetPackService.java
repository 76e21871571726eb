/*
 * Declares the asynchronous pack operations: requesting downloads for a map of names to values,
 * fetching one chunk's descriptor as a task, and fire-and-forget notifications, removals and
 * cancellation.
 */
package oblanex.transfer;

import android.os.ParcelFileDescriptor;

import java.util.List;
import java.util.Map;

import tasks.Task;

public interface AssetPackService {
  Task<List<String>> requestDownloads(Map<String, Long> dependencies);

  Task<ParcelFileDescriptor> getChunkFileDescriptor(
      int session, String packName, String sliceId, int chunkNumber);

  void notifyChunkTransferred(int session, String packName, String slice, int chunkNumber);

  void removeSession(int sessionId);

  void removePack(int sessionId, String packageName);

  void removePacks(List<String> packageNames);

  void cancel();
}
