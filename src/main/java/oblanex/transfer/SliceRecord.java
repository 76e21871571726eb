/*
 * Immutable pairing of a session id and a chunk number with the slice descriptor they refer to.
 */
package oblanex.transfer;

public final class SliceRecord {
  public final int sessionId;

  public final int chunkNumber;

  public final SliceDescriptor slice;

  public SliceRecord(int sessionId, int chunkNumber, SliceDescriptor slice) {
    this.sessionId = sessionId;
    this.chunkNumber = chunkNumber;
    this.slice = slice;
  }
}
