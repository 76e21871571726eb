/*
 * Mutable record of an extraction position, with value equality over all five fields. It can be
 * built empty and filled field by field, or set in one go through the full constructor.
 */
package oblanex.transfer;

import android.support.annotation.Nullable;

/** Keeps track of the status of a slice's extraction operation. */
public final class SliceCheckpoint {

  public int fileExtractionStatus;

  public String filePath;

  public long fileOffset;

  public long remainingBytes;

  public int previousChunk;



  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (o instanceof SliceCheckpoint) {
      SliceCheckpoint that = (SliceCheckpoint) o;
      // filePath may be null, so it is compared null-safely; two checkpoints that both lack a path
      // are equal when the remaining fields match.
      return this.fileExtractionStatus == that.fileExtractionStatus
          && (this.filePath == null
              ? that.filePath == null
              : this.filePath.equals(that.filePath))
          && this.fileOffset == that.fileOffset
          && this.remainingBytes == that.remainingBytes
          && this.previousChunk == that.previousChunk;
    }
    return false;
  }

  public SliceCheckpoint() {}

  public SliceCheckpoint(
      int fileExtractionStatus,
      @Nullable String filePath,
      long fileOffset,
      long remainingBytes,
      int previousChunk) {
    this();
    this.fileExtractionStatus = fileExtractionStatus;
    this.filePath = filePath;
    this.fileOffset = fileOffset;
    this.remainingBytes = remainingBytes;
    this.previousChunk = previousChunk;
  }

  @Override
  public int hashCode() {
    // Combines the same five fields as equals, multiplying by 1000003 between steps, so equal
    // checkpoints hash alike; each long is folded by XORing its halves, so a fileOffset of 2^32 +
    // 7 contributes 1 ^ 7 = 6.
    return ((((fileExtractionStatus ^ 1000003) * 1000003
                    ^ (filePath == null ? 0 : filePath.hashCode())) * 1000003
                ^ (int) (fileOffset ^ (fileOffset >>> 32))) * 1000003
            ^ (int) (remainingBytes ^ (remainingBytes >>> 32))) *
        1000003 ^ previousChunk ;
  }

  @Override
  public String toString() {
    return "SliceCheckpoint{"
        + "fileExtractionStatus="
        + fileExtractionStatus
        + ", "
        + "filePath="
        + filePath
        + ", "
        + "fileOffset="
        + fileOffset
        + ", "
        + "remainingBytes="
        + remainingBytes
        + ", "
        + "previousChunk="
        + previousChunk
        + "}";
  }
}
