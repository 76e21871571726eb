/*
 * Opens one chunk as a readable stream by asking the lazily resolved service for its descriptor
 * and blocking until the task finishes. Every failure path, whether a bad descriptor, a failed
 * task or an interruption, surfaces as a PackTransferException that carries the session id.
 */
package oblanex.transfer;

import android.os.ParcelFileDescriptor;

import java.util.concurrent.ExecutionException;

import core.Lazy;
import tasks.Task;
import tasks.Tasks;

public final class ChunkFileOpener  {
  public final Lazy<AssetPackService> serviceHolder;

  public ChunkFileOpener(Lazy<AssetPackService> serviceHolder) {
    this.serviceHolder = serviceHolder;
  }

  public final ParcelFileDescriptor.AutoCloseInputStream openChunkFile(int session, String packName, String sliceId, int chunkNumber) {
    AssetPackService service = serviceHolder.get();
    Task<ParcelFileDescriptor> descriptor = service
        .getChunkFileDescriptor(session, packName, sliceId, chunkNumber);

    try {
      ParcelFileDescriptor fd = Tasks.await(descriptor);
      // A null descriptor, or one without an underlying file descriptor, is reported as corrupted
      // rather than wrapped; the returned stream closes the descriptor when it is itself closed.
      if (fd != null && fd.getFileDescriptor() != null) {
        return new ParcelFileDescriptor.AutoCloseInputStream(fd);
      } else {
        throw new PackTransferException(String.format(
            "Corrupted ParcelFileDescriptor, session %s packName %s sliceId %s, chunkNumber %s",
            session, packName, sliceId, chunkNumber), session);
      }
    } catch (ExecutionException ex) {
      throw new PackTransferException(String.format(
          "Error opening chunk file, session %s packName %s sliceId %s, chunkNumber %s",
          session, packName, sliceId, chunkNumber), ex, session);
    } catch (InterruptedException ex) {
      throw new PackTransferException("Extractor was interrupted while waiting for chunk file.", ex, session);
    }
  }
}
